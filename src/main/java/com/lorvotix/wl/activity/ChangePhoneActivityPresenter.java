/*
 * Sends GET requests to the server for changing the phone number, with query strings built by
 * concatenation. sendSms asks for a verification code for a given number. changeTel sends the user
 * id, the cached old number, the new number and the code. On a SUCCESS result it writes the new
 * number into the cached user, persists it and finishes the view. Both methods close the dialog
 * before parsing and show the server's message.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivityPresenter extends Presenter<ChangePhoneActivity> {

    public void changeTel(final String newTelPhone,final String securityCode) {
        // Parameters are appended in a fixed order with securityCode last. The log line relies on
        // this, since it cuts at the last "&securityCode=".
        String url = "https://www.freight.example/platform/wlApp/appCompanyUserController.do?doUpdateMobileTel" + "&userId=" + UserManager.newInstance().getUserId() + "&oldMobileTel=" + UserManager.newInstance().getUser().getMobile_tel() + "&newMobileTel=" + newTelPhone+"&securityCode="+securityCode;
        // the verification code is masked in the log
        JLog.e(url.substring(0, url.lastIndexOf("&securityCode=")) + "&securityCode=***");
        getView().getExpansion().showProgressDialog("重置中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // Dismissing before parsing closes the dialog even when the body is not valid
                // JSON.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {

                        // Persisting the updated user makes later reads of getMobile_tel, such as
                        // the next sendSms target, return the new number.
                        UserInfoData userInfoData = UserManager.newInstance().getUser();
                        userInfoData.setMobile_tel(newTelPhone);
                        UserManager.newInstance().setUserInfo(userInfoData);
                        getView().finish();
                    }
                    // The message is toasted for both success and failure statuses. On success
                    // this happens after finish has been requested.
                    JUtils.Toast(message);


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

    /**
     * Called by the view with the currently cached number.
     */
    public void sendSms(String tel) {
        String url = "https://www.freight.example/platform/appCommomController.do?sendSmsMessage" + "&mobileTel=" + tel;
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
                    // The value is unused, but a missing resultCode still throws and leads to the
                    // parse-error toast. The message is shown whatever the status.
                    jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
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
