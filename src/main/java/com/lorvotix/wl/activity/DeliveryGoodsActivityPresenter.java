/*
 * Runs the order-related requests for the delivery screen and writes the results back into it
 * through getView(). Each method builds a GET URL from the current user id and the order id, logs
 * it and sends it through App.get. Replies are JSON objects whose resultCode, message and value
 * fields decide what the view shows.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.ShareInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryGoodsActivityPresenter extends Presenter<DeliveryGoodsActivity> {

    /**
     * Fire-and-forget push request: the callback overrides nothing, so the reply and any failure
     * are ignored.
     */
    public void sendMsg(String id) {
        final String url = "https://api.example/platform/wlApp/appCompanyUserController.do?doPushMessage&userId=" + UserManager.newInstance().getUserId() + "&id=" + id;
        JLog.e(url);
        App.get(url, new HttpCallback() {
        });
    }

    /**
     * Called after a successful share. A missing resultCode, message or value throws
     * JSONException, which is only printed, so the view is left as it was.
     */
    public void queryRedBagInfo(String orderNo) {
        final String url = "https://api.example/platform/wlApp/appWlOrderController.do?doPushOrderGiveRed&userId=" + UserManager.newInstance().getUserId() + "&userType=company&orderNo="
                + orderNo;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    // A positive numeric value shows the packet: "5" becomes setRedBag("5", 0),
                    // while "0" or non-numeric text hides it.
                    if (status.equalsIgnoreCase("SUCCESS") && value != null && !value.toString().equals("")) {
                        //弹出红包
                        if (LhjUtlis.isNumber(value.toString()) && Double.valueOf(value.toString()) > 0)
                            getView().setRedBag(value, 0);
                        else
                            getView().setRedBag(value, 1);
                    } else {
                        // Non-success replies toast the server message and hide the packet.
                        JUtils.Toast(message);
                        getView().setRedBag(value, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * Type "1" is the silent initial load from initData. Type "2" comes from the share button: it
     * toasts errors and opens the share board on success. Every outcome updates the view's flag,
     * which decides whether the next share tap reloads.
     */
    public void queryGoodsInfo(String id, final String type) {

        final String url = "https://api.example/platform/wlApp/appWlOrderController.do?doQueryShareInfo&userId=" + UserManager.newInstance().getUserId() + "&id=" + id;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The whole body is parsed again with Gson into Response<ShareInfo>, and
                        // its value goes to setData, which toasts instead of filling views when
                        // the value is null.
                        Response<ShareInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<ShareInfo>>() {
                        }.getType());
                        //数据绑定
                        getView().setData(responseEntity.value);
                        getView().flag = true;
                        if (type.equals("2")) {
                            getView().share_goodsInfo();
                        }
                    } else {
                        getView().flag = false;
                        if (type.equals("2")) {
                            JUtils.Toast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().flag = false;
                    if (type.equals("2")) {
                        JUtils.Toast("数据解析异常");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network failure also clears flag, so the next share tap retries the query.
                getView().flag = false;
                if (type.equals("2")) {
                    JUtils.Toast("获取分享信息失败");
                }
            }
        });
    }
}
