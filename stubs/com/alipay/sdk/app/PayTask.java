// Stand-in for the Alipay SDK (billing): every payment answers cancelled (6001) unless a test called answerPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    /** Test-only: true makes every later Alipay payment answer paid (resultStatus 9000). */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public PayTask(Activity activity) {
    }

    /** The result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> m = new HashMap<>();
        m.put("resultStatus", paid ? "9000" : "6001");
        m.put("result", "");
        m.put("memo", paid ? "paid" : "cancelled");
        return m;
    }

    /** No web page is an Alipay payment to this stand-in: the page loads as it is. */
    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, H5PayCallback callback) {
        return false;
    }
}
