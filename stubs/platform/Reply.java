// Stand-in for the freight platform's server: the reply shape that the app's callback.Response reads.
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** {"resultCode":"SUCCESS"|"FAIL","message":...,"total":"n" (lists),"value":...}. */
public final class Reply {
    private static final Gson GSON = new Gson();

    private Reply() {
    }

    /** value: a JsonElement, String, Number, Boolean, a list or any object (written by Gson); null gives "". */
    public static JsonObject ok(String message, Object value) {
        JsonElement v = json(value);
        JsonObject o = shape("SUCCESS", message, v);
        if (v.isJsonArray()) o.addProperty("total", String.valueOf(v.getAsJsonArray().size()));
        return o;
    }

    public static JsonObject ok(String message) {
        return ok(message, null);
    }

    /** The failure reply; value is "" because several callers read it whatever the code. */
    public static JsonObject fail(String message) {
        return fail(message, "");
    }

    /** A failure whose value says why (a code, or the message again for the callers that show the value). */
    public static JsonObject fail(String message, String value) {
        return shape("FAIL", message, new JsonPrimitive(value));
    }

    /** One page of rows, by the request's "page" (from 1) and "rows" (default 10); total counts all rows. */
    public static JsonObject page(Req r, String message, List<JsonObject> rows) {
        int page = Math.max(1, r.intP("page", 1)), size = Math.max(1, r.intP("rows", 10));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) a.add(rows.get(i));
        JsonObject o = shape("SUCCESS", message, a);
        o.addProperty("total", String.valueOf(rows.size()));
        return o;
    }

    /** A copy of a row without the given fields (e.g. a user without its passwords). */
    public static JsonObject without(JsonObject row, String... fields) {
        JsonObject c = row.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    static JsonElement json(Object value) {
        if (value == null) return new JsonPrimitive("");
        if (value instanceof JsonElement) return value == JsonNull.INSTANCE ? new JsonPrimitive("") : (JsonElement) value;
        return GSON.toJsonTree(value);
    }

    private static JsonObject shape(String code, String message, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message == null ? "" : message);
        o.add("value", value);
        return o;
    }
}
