// Stand-in for RxVolley's HttpCallback: the answer of one request, called on the main looper.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    /** The reply body of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /** errorNo: the HTTP status, or -1 when no answer came; strMsg: the reply body or the error. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
