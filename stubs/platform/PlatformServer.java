// Stand-in for the freight platform's server that the app posts to (the real one can't be had here).
package platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1. It routes on the action after ".do?" (the query's first key)
 * and the controller (the last path segment without ".do"), whatever host and context path the
 * URL names, and reads query, form-encoded and multipart parameters.
 */
public final class PlatformServer {
    /** Every area of actions; add one line per area. */
    static final Area[] AREAS = {new AccountArea(), new CommonArea(), new PayArea(), new WalletArea(), new InsuranceArea(), new CargoArea(), new FreightArea(), new GoodsArea(), new TrucksArea(), new AccountScreensArea(), new MessagesArea(), new StartArea()};

    private final HttpServer http;
    private final Router router = new Router();
    private final Store store;

    private PlatformServer(int port) throws IOException {
        store = new Store(seedFile());
        for (Area a : AREAS) a.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0: a free one), seeded afresh. */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("platform stand-in server at " + s.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** -Dplatform.seed, else stubs/platform/seed.json under the working folder or the project's. */
    private static File seedFile() {
        String p = System.getProperty("platform.seed");
        if (p != null) return new File(p);
        File f = new File("stubs/platform/seed.json");
        if (f.exists()) return f;
        try {
            File classes = new File(PlatformServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(classes.getParentFile().getParentFile(), "stubs/platform/seed.json");
        } catch (URISyntaxException | RuntimeException e) {
            return f;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String seg = path.substring(path.lastIndexOf('/') + 1);
            String controller = seg.endsWith(".do") ? seg.substring(0, seg.length() - 3) : seg;
            String action = query == null ? "" : query.split("[&=]", 2)[0];
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, List<Req.Upload>> files = new HashMap<>();
            form(query, params, action);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] in = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) multipart(in, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            else if (in.length > 0) form(new String(in, StandardCharsets.UTF_8), params, null);
            Handler h = router.find(controller, action);
            System.out.println("[platform] " + controller + "." + action + (h == null ? " (no such action)" : ""));
            if (h == null) {
                status = 404;
                body = Reply.fail("no action " + action).toString();
            } else {
                Object r;
                synchronized (store) {
                    try {
                        r = h.handle(new Req(controller, action, url(), store, params, files));
                    } catch (Req.Fail f) {
                        r = Reply.fail(f.getMessage());
                    }
                }
                body = r instanceof String ? (String) r : r instanceof JsonElement ? r.toString() : new Gson().toJson(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Reply.fail(String.valueOf(e)).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> params, String skip) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            if (!k.isEmpty() && !(i < 0 && k.equals(skip))) params.put(k, v);
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a bare % that the app sent unencoded
            return s;
        }
    }

    private static void multipart(byte[] in, String boundary, Map<String, String> params, Map<String, List<Req.Upload>> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(in, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2; // past the boundary and its CRLF
            int next = indexOf(in, sep, start);
            if (next < 0 || start >= in.length) break;
            int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(in, headEnd + 4, next - 2); // less the CRLF before the boundary
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) params.put(name, new String(data, StandardCharsets.UTF_8));
            else files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Req.Upload(filename, data));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
