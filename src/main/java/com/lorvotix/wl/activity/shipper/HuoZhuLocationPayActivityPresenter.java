/*
 * Runs the shipper's order-detail, payment-password and paid vehicle-location requests for
 * HuoZhuLocationPayActivity, posting form parameters through App.post and handling each JSON reply
 * in a callback. A reply must first carry a resultCode of SUCCESS, compared ignoring case. Detail
 * and location replies are then parsed with Gson into a Response wrapper whose own isSuccess must
 * also hold before anything reaches the view. A balance payment that succeeds chains straight into
 * queryMarkerInfo, which opens HuoZhuVehicleLocationActivity with the returned position. The
 * view's progress dialog and its flag field are shared state: three requests show the dialog
 * before posting and dismiss it in both callbacks, and the password, payment and location calls
 * clear flag when they end.
 */
package com.lorvotix.wl.activity.shipper;

import android.content.Intent;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.model.VehicleLocation;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货主
 * 定位支付及详情查询
 */
public class HuoZhuLocationPayActivityPresenter extends Presenter<HuoZhuLocationPayActivity> {


    /**
     * 货主 定位业务查询货物详情
     */
    public void queryGoodsInfo(final String orderId) {
        // Sends the current user's id with the order id, and the reply is read as a Response
        // holding a HuoZhuOrderItem.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));
        // Shown before posting and dismissed in onFailure and at the end of onSuccess. The dismiss
        // there sits after the try block, so a JSON parse error still closes the dialog.
        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://api.freight.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JLog.e(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<HuoZhuOrderItem> responseEntity = gson.fromJson(response,
                                new TypeToken<Response<HuoZhuOrderItem>>() {
                                }.getType());
                        // If resultCode passed but the wrapper reports failure, no data is set and
                        // no toast appears, though the dialog still closes below.
                        if (responseEntity.isSuccess())
                            getView().setData(responseEntity.value);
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

    /**
     * 查询货主是否设置过交易密码
     */
    public void queryTraPwd() {
        // Only the user id and the fixed literal company are sent. The reply's value field decides
        // what the view does next.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");

        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/appOrderController.do?doQueryPayPassWord", params));
        App.post("https://api.freight.example/platform/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JLog.e(response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // All three keys are read before status is checked. A reply missing any of
                    // them lands in the parse-error toast instead of showing the server message.
                    String value = jsonObj.getString("value");
                    // A status other than SUCCESS shows the server message.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // A value of 0 toasts that no password is set and opens
                        // TransactionPwdActivity with the argument "0". A value of 1 shows the
                        // view's cpd dialog. Anything else toasts the message joined to the value,
                        // so message "x" and value "2" show "x2".
                        if (value.equals("0")) {
                            JUtils.Toast("用户暂未设置密码");
                            TransactionPwdActivity.luanchActivity(getView(),"0");
                        } else if (value.equals("1")) {
                            getView().cpd.show();
                        } else {
                            JUtils.Toast(message + value);
                        }
                    } else {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Cleared after the success handling whether or not parsing worked, and again in
                // onFailure.
                getView().flag = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("查询交易密码失败");
                getView().flag = false;
            }
        });

    }


    /**
     * 货主付款使用余额
     *
     * @param payPassWord 交易密码
     * @param money       支付金额
     * @param orderId     订单id
     * @param orderNo     订单号
     */
    public void payforment_qb_location(String payPassWord, String money, final String orderId, final String orderNo) {

        // Server keys differ from the Java names: orderId goes out as orderID and orderNo as
        // payNo. payType and useType are fixed literals.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("payMoney", money);
        params.put("orderID", orderId);
        params.put("payNo", orderNo);
        params.put("payType", "ye");
        // Payment time is sent as fourteen digits in the device's default time zone, so a payment
        // at 14:05:09 ends the string with 140509.
        params.put("orderPayTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        params.put("useType", "DW");
        params.put("payPassWord", payPassWord);
        getView().getExpansion().showProgressDialog("余额支付中...");
        App.post("https://api.freight.example/platform/appLzxWxYEPositionControllder.do?doCompanyPayPositionUseYE", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JLog.e(response);
                getView().getExpansion().dismissProgressDialog();
                try {
                    getView().flag = false;
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server message is toasted whatever the status. Only SUCCESS moves on to
                    // the location query, which shows its own dialog after this one was dismissed
                    // above.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Arguments follow queryMarkerInfo's signature, order number first and id
                        // second, the reverse of this method's own parameter order.
                        queryMarkerInfo(orderNo, orderId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getView().flag = false;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("余额支付定位查询失败");
                getView().flag = false;
            }
        });
    }

    /**
     * 付费查询车辆位置，成功后打开车辆定位页面
     *
     * @param orderNo     订单号
     * @param orderId     订单id
     */
    public void queryMarkerInfo(final String orderNo, final String orderId) {
        // Set before the request and cleared when it ends: in onSuccess before parsing, and in
        // onFailure. This method is reached both directly and after a balance payment.
        getView().flag = true;
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderNo", orderNo);
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/appLzxWxCompanyQueryCarPosition.do?payToQueryCarPosition", params));
        getView().getExpansion().showProgressDialog("定位查询中...");
        App.post("https://api.freight.example/platform/appLzxWxCompanyQueryCarPosition.do?payToQueryCarPosition", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JLog.e(response);
                getView().getExpansion().dismissProgressDialog();
                getView().flag = false;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<VehicleLocation> responseEntity = gson.fromJson(response,
                                new TypeToken<Response<VehicleLocation>>() {
                                }.getType());

                        // As with the detail query, a failed wrapper check opens nothing and shows
                        // no message.
                        if (responseEntity.isSuccess()) {
                            Intent intent = new Intent(getView(), HuoZhuVehicleLocationActivity.class);
                            intent.putExtra("orderId",orderId);
                            // The location screen must read these extras under the same keys,
                            // orderId and vehicleLocation.
                            intent.putExtra("vehicleLocation", responseEntity.value);
                            getView().startActivity(intent);

                        }
                    } else {

                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getView().flag = false;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("付费查询车辆位置失败哦");
                getView().flag = false;
            }
        });
    }


}
