// Stand-in for the freight platform's server: its data, in memory, seeded from stubs/platform/seed.json.
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named tables of JSON rows. Each top-level array of seed.json becomes a table of that name; an
 * area keeps its own data in its own tables (table(name) makes one when missing). Seeded ids stay
 * below 10000; newId() counts up from there.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** SMS codes by phone, as sendSms made them. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded files by the path that the upload answered. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int counter = 10000;

    Store(File seed) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = table(e.getKey());
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) if (value != null && value.equals(s(row, field))) return row;
        return null;
    }

    /** The rows whose field equals value, in table order (a new list). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject row : table(table)) if (value != null && value.equals(s(row, field))) l.add(row);
        return l;
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(++counter);
    }

    /** An order or pay number: prefix, the date and time, and a new id, e.g. WL2024010112000010001. */
    public String newNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
    }

    /** The time now as the platform writes it, yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user (table "users") with this ID, or null. */
    public JsonObject user(String id) {
        return find("users", "ID", id);
    }

    /** The user with this phone (mobile_tel), or null. */
    public JsonObject userByPhone(String phone) {
        return find("users", "mobile_tel", phone);
    }

    /** Makes and keeps a 6-digit code for the phone and prints it in the server's log. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[platform] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks the phone's code and uses it up; a wrong or missing code fails with "验证码错误". */
    public synchronized void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Req.Fail("验证码错误");
        smsCodes.remove(phone);
    }

    /** Checks the user's pay password (field pay_pass_word): fails when none is set or it differs. */
    public void checkPayPassword(JsonObject user, String pwd) {
        String set = s(user, "pay_pass_word");
        if (set.isEmpty()) throw new Req.Fail("用户暂未设置密码");
        if (!set.equals(pwd)) throw new Req.Fail("支付密码错误");
    }

    /** A field as a string, "" when absent or null. */
    public static String s(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number, 0 when absent or not a number. */
    public static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
