/*
 * Loads one order's details by POSTing the user id and order id, then hands the parsed order to
 * the freight cash screen. The reply is checked twice. First its resultCode field is read through
 * org.json; then Gson maps the whole body into Response<HuoZhuOrderItem>, and its isSuccess result
 * gates setData. A progress dialog covers the request and is dismissed after the reply is handled
 * or the request fails.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter
 */

public class HuoZhuFreightCashActivityPresenter extends Presenter<HuoZhuFreightCashActivity> {

    /**
     * 获取运费详情
     *
     * @param order_id
     */
    public void queryGoodsInfo(String order_id) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", order_id);
        // Only logs a readable form of the request built by ReturnUrl; the request itself uses url
        // and params below.
        JLog.e(LhjUtlis.ReturnUrl("https://www.wlzg.net/lorvotix_platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));
        String url = "https://www.wlzg.net/lorvotix_platform/appLzxWxCargoOrderController.do?queryOrderDetails";
        getView().getExpansion().showProgressDialog("加载中...");

        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The anonymous TypeToken subclass keeps the generic type, so Gson can
                        // fill value as a HuoZhuOrderItem.
                        Response<HuoZhuOrderItem> responseEntity = new Gson().fromJson(t,
                                new TypeToken<Response<HuoZhuOrderItem>>() {
                                }.getType());
                        // If isSuccess is false here, nothing is shown and no message is toasted;
                        // only the dialog is closed.
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    } else {
                        //失败
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network or HTTP failures end here; the dialog is closed before the failure toast
                // appears.
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("订单详情加载失败哦");
            }
        });
    }
}
