// Stand-in for the freight platform's server: one request as an action sees it.
package platform;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Query and form (or multipart) parameters, uploaded files, the server's state. */
public final class Req {
    public final String controller, action;
    /** The server's own address, e.g. http://127.0.0.1:8080, for URLs that point back at it. */
    public final String base;
    public final Store store;
    private final Map<String, String> params;
    private final Map<String, List<Upload>> files;

    Req(String controller, String action, String base, Store store, Map<String, String> params, Map<String, List<Upload>> files) {
        this.controller = controller;
        this.action = action;
        this.base = base;
        this.store = store;
        this.params = params;
        this.files = files;
    }

    /** A parameter, or null when absent. */
    public String p(String name) {
        return params.get(name);
    }

    /** A parameter, or def when absent or empty. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A parameter that must be there: absent or empty fails with message. */
    public String need(String name, String message) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail(message);
        return v.trim();
    }

    public int intP(String name, int def) {
        try {
            return Integer.parseInt(p(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The files sent under this field name, in the order sent (empty when none). */
    public List<Upload> files(String name) {
        List<Upload> l = files.get(name);
        return l == null ? Collections.<Upload>emptyList() : l;
    }

    /** The user named by the userId parameter; fails with "用户不存在" when there is none. */
    public JsonObject user() {
        return user("userId");
    }

    /** The user named by this parameter; fails with "用户不存在" when there is none. */
    public JsonObject user(String param) {
        JsonObject u = store.user(p(param));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    public static final class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** Thrown by a handler: the reply becomes Reply.fail(message). */
    public static final class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }
}
