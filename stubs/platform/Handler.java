// Stand-in for the freight platform's server: the work of one action.
package platform;

/**
 * Answers one request. The reply is a JsonElement (usually built with Reply), a String sent as it
 * is, or any other object, which Gson writes. Throwing Req.Fail answers Reply.fail(its message).
 */
public interface Handler {
    Object handle(Req r) throws Exception;
}
