/*
 * Queries the logged-in user's account balance for the payment-management screen. myCashMoney
 * posts the current userId from UserManager and logs the composed URL. On a reply it reads
 * resultCode, message and value, and shows the message only when resultCode is not SUCCESS. A
 * network failure shows a fixed balance-error toast.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPwdActivityPresenter extends Presenter<TransactionPwdActivity> {



    /**
     * 查询当前账户余额
     */
    public void myCashMoney() {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // ReturnUrl only builds a readable URL with the params for the log; the request itself
        // sends them as POST params.
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appWlOrderController.do?doQueryUserAccount", params));
        App.post("https://www.freight.example/platform/wlApp/appWlOrderController.do?doQueryUserAccount", params, new
                HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The value is read but not stored; because getString throws when the key is
                    // absent, a reply without value shows the parse-error toast even when
                    // resultCode is SUCCESS.
                    jsonObj.getString("value");
                    // On success nothing is shown, so the user only hears about failures.
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // No progress dialog is opened in this method, so the failure path only needs to
                // show the toast.
                JUtils.Toast("账户余额获取失败");
            }
        });
    }
}
