/*
 * Sends the user's feedback text, together with the current user id, to the opinion endpoint and
 * reports the outcome. submit shows a progress dialog, posts the request, and dismisses the dialog
 * on both success and failure. On success it toasts the server's message and finishes the view
 * only when resultCode equals SUCCESS, ignoring case.
 */
package com.lorvotix.wl.activity;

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

public class AdviseActivityPresenter extends Presenter<AdviseActivity> {
    public void submit(String opinion) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("opinion", opinion);
        // Logs the request as a full URL with its parameters; the post below goes to the same
        // endpoint.
        JLog.e(LhjUtlis.ReturnUrl("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?doSaveOpinion", params));
        getView().getExpansion().showProgressDialog("提交中...");
        App.post("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?doSaveOpinion", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // Both resultCode and message are required, so a reply missing either key
                    // throws JSONException and shows the parse-error toast instead.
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
                JUtils.Toast("提交失败");
            }
        });

    }
}
