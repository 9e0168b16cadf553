/*
 * Loads one order's details for the car-info screen and submits the driver and vehicle entered
 * there. queryGoodsInfo posts the user and order ids and hands the parsed order to the view's
 * setData. uploadCarInfo sends the fields as query parameters of a GET request; on success it
 * posts an EventBus event and closes the screen.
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
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZhuCarInfoActivityPresenter extends Presenter<HuoZhuCarInfoActivity> {

    /**
     * Builds the query string by hand, passing each value through
     * HuoZhuFeedBackActivityPresenter.encode; the user id is appended as is. The parameter order
     * differs from the URL order, with driver_phone second and car_no third, so callers must
     * follow the signature.
     */
    public void uploadCarInfo(String orderNo, String driver_phone, String car_no, String driver_name, String receive_goods_remarks) {
        String url = "https://www.freight.example/platform/appLzxWxCargoOrderController.do?doUpdataDriverInfo&userId=" + UserManager.newInstance().getUserId() + "&orderNo=" + HuoZhuFeedBackActivityPresenter.encode(orderNo) + "&driver_phone="
                + HuoZhuFeedBackActivityPresenter.encode(driver_phone) + "&car_no=" + HuoZhuFeedBackActivityPresenter.encode(car_no) + "&driver_name=" + HuoZhuFeedBackActivityPresenter.encode(driver_name) + "&receive_goods_remarks=" + HuoZhuFeedBackActivityPresenter.encode(receive_goods_remarks);
        JLog.e(url);
        getView().getExpansion().showProgressDialog("提交中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server message is toasted whatever the status, so both success and
                    // failure show it.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        EventBusEntity ebe = new EventBusEntity();
                        // Only msg is set on the event before posting, so this string is what
                        // identifies it.
                        ebe.setMsg("HuoZhuOrderListFragmentReflush");
                        EventBus.getDefault().post(ebe);
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // This runs after the try and catch, so the dialog is also dismissed on parse
                // errors and after finish() on success.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("提交失败哦");
            }
        });
    }

    public void queryGoodsInfo(String orderId) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));
        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://www.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // A non-SUCCESS reply shows its message. A SUCCESS reply is parsed again with
                    // Gson into Response<HuoZhuOrderItem>, and setData runs only if
                    // Response.isSuccess also holds; otherwise nothing is shown.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<HuoZhuOrderItem> responseEntity = gson.fromJson(t, new TypeToken<Response<HuoZhuOrderItem>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    } else {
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("订单详情加载失败哦");
            }
        });
    }
}
