/*
 * Sends the order id and the current user's id as a POST to the driver-location endpoint and hands
 * the parsed location to the attached tracking view. A reply whose resultCode matches SUCCESS,
 * ignoring case, is parsed a second time by Gson into Response<DriverLocationInfo>, and its value
 * goes to setData. Every other outcome sets the view's flag to false: a non-success code, a JSON
 * parse error or a network failure. A non-success code also copies the reply's "value" text into
 * the view's error field.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.DriverLocationInfo;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportTrakingWebActivityPresenter extends Presenter<TransportTrackingWebActivity> {

    public void queryDriverLocationOrderByOrderNo(String orderId) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        params.put("userId", UserManager.newInstance().getUserId());
        // Logs the target URL together with the request params before the same URL and params are
        // posted.
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?queryDriverLocationOrderByOrderNo", params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?queryDriverLocationOrderByOrderNo", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The result is discarded, but getString still throws JSONException when the
                    // key is absent, so a reply without "message" ends in the catch branch with
                    // flag set to false.
                    jsonObj.getString("message");
                    // Read before the status check so the error branch can show it; a reply
                    // missing "value" also lands in the catch branch.
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The body is parsed again here, this time into the typed wrapper whose
                        // value field holds the DriverLocationInfo.
                        Response<DriverLocationInfo> responseEntity = gson.fromJson(t, new TypeToken<Response<DriverLocationInfo>>() {
                        }.getType());
                        getView().setData(responseEntity.value);
                    } else {
                        getView().error = value;
                        getView().flag = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().flag = false;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().flag = false;
            }
        });

    }
}
