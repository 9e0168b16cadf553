/*
 * Sends one order evaluation to the server. The request URL carries the user id, the order number
 * and five scores, and goes out through App.get. Any reply closes the dialog and toasts the
 * server's message. A SUCCESS reply also sets result 1 on the screen and finishes it, while parse
 * errors and network failures toast fixed texts.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivityPresenter extends Presenter<EvaluateActivity> {
    public void submit(String order_no, int pickup, int receiptTimely, int arrivalTimely, int goodsDamagePoor, int serviceAttitude) {
        // The user id comes from UserManager. Each score is appended as its own query parameter.
        String indexUrl = "https://logistics.example/app_platform/wlApp/appWlEvaluationController.do?doSubmitEvaluation" + "&userId=" + UserManager.newInstance().getUserId() + "&order_no=" + order_no + "&pickupTimely=" + pickup + "&receiptTimely=" + receiptTimely
                + "&arrivalTimely=" + arrivalTimely + "&goodsDamagePoor=" + goodsDamagePoor + "&serviceAttitude=" + serviceAttitude;
        JLog.e(indexUrl);
        getView().getExpansion().showProgressDialog("提交中...");
        App.get(indexUrl, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog is closed before parsing, so it closes whether or not the reply
                // parses.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String resultCode = jsonObj.getString("resultCode");
                    // message is read before resultCode is checked. If message is missing,
                    // JSONException skips the toast and the success handling and shows the
                    // parse-error text.
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (resultCode.equalsIgnoreCase("SUCCESS")) {
                        // Result code 1 goes back to the caller that started this screen with
                        // startActivityForResult.
                        getView().setResult(1);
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
                // The screen stays open after a network failure, so the user can submit again.
                JUtils.Toast("提交失败");
            }
        });
    }
}
