// Stand-in for the freight platform's server: one area of its actions (accounts, orders, wallet, ...).
package platform;

/** An area registers its actions with the router; PlatformServer.AREAS lists every area. */
public interface Area {
    void register(Router r);
}
