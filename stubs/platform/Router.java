// Stand-in for the freight platform's server: the table from action (and controller) to handler.
package platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes on the action named after ".do?"; where two controllers share an action name, register it
 * with the controller (the last path segment without ".do", e.g. "appOrderController").
 */
public final class Router {
    private final Map<String, Handler> map = new HashMap<>();

    public Router on(String action, Handler h) {
        return put(action, h);
    }

    public Router on(String controller, String action, Handler h) {
        return put(controller + "." + action, h);
    }

    private Router put(String key, Handler h) {
        if (map.put(key, h) != null) throw new IllegalStateException("action registered twice: " + key);
        return this;
    }

    Handler find(String controller, String action) {
        Handler h = map.get(controller + "." + action);
        return h != null ? h : map.get(action);
    }
}
