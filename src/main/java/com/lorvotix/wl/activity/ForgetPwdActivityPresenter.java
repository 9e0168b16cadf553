/*
 * Sends the two requests of the password reset screen and reports back to ForgetPwdActivity. Each
 * call shows a progress dialog that both callbacks dismiss, and toasts the server's message once
 * the reply parses. Each call acts only when resultCode equals SUCCESS, ignoring case: regist then
 * closes the screen, and sendSms enables the confirm button.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivityPresenter extends Presenter<ForgetPwdActivity> {
    /**
     * Posts the phone number, SMS code and new password as form parameters.
     */
    public void regist(String tel, String securityCode, String pwd) {
        String url = "https://api.example/platform/wlApp/appCompanyUserController.do?doForgetPassword";
        HttpParams params = new HttpParams();
        params.put("mobileTel", tel);
        params.put("securityCode", securityCode);
        params.put("newPassword", pwd);
        getView().getExpansion().showProgressDialog("重置中...");
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                // A reply missing resultCode or message throws JSONException, so the server
                // message is not shown and the parse-error toast appears.
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("重置失败");
            }
        });
    }

    public void sendSms(String tel) {
        // The number is appended directly into the query string and sent with GET; it is not
        // encoded here.
        String url = "https://api.example/platform/appCommomController.do?doSendSmsMessage&mobilTel=" + tel;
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
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Enables the confirm button only after the server accepts the SMS
                        // request.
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("获取失败");
            }
        });
    }
}
