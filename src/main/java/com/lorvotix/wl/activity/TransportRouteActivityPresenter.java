/*
 * Loads the route data for one order. It posts the current user id and the order id to a fixed
 * endpoint, and on a successful response passes the parsed TransportRouteInfo to the view's
 * setData. A non-success resultCode shows the server's message, a malformed body shows a
 * parse-error toast, and a network failure shows a load-failure toast; the progress dialog opened
 * before the request is closed in each of these paths.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.base.activity.BeamDataActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.TransportRouteInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportRouteActivityPresenter extends BeamDataActivityPresenter<TransportRouteActivity, TransportRouteInfo> {

    public void transportRoute(String orderId) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", orderId);
        String url = "https://www.app.example/platform/wlApp/appCompanyUserController.do?queryOrderLocationInfo";
        // Logs the request URL together with its parameters before sending.
        JLog.e(LhjUtlis.ReturnUrl(url, params));
        getView().getExpansion().showProgressDialog("加载中...");
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<TransportRouteInfo> responseEntity = new Gson().fromJson(
                                t, new TypeToken<Response<TransportRouteInfo>>() {
                                }.getType());
                        // When the parsed response does not report success, nothing is displayed.
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    } else {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Runs after the try/catch, so the dialog also closes after a parse error.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("加载失败");
            }
        });
    }

}
