/*
 * Requests an SMS verification code for a phone number and reports the result on the bound
 * forgot-password screen. sendSms shows a progress dialog and issues a GET request with the number
 * appended to the query string. The callback always dismisses the dialog, toasts the server's
 * message, and enables the view's btn_ok only when resultCode equals SUCCESS, ignoring case.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionForgetPwdActivityPresenter extends Presenter<TransactionForgetPwdActivity> {



    public void sendSms(String tel) {
        // The number is concatenated into the query as given, with no check for empty or null
        // input.
        String url= "https://www.freight.example/platform/appCommomController.do?doSendSmsMessage&mobilTel="+tel;
        JLog.e(url);
        getView().getExpansion().showProgressDialog("加载中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server message is toasted whether or not the request succeeded, so the
                    // user also sees the reason for a refusal.
                    JUtils.Toast(message);
                    if(status.equalsIgnoreCase("SUCCESS")){
                        getView().btn_ok.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Dismissing here as well as in onSuccess keeps the progress dialog from staying
                // open after a network failure.
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("获取验证码失败");
            }
        });
    }
}
