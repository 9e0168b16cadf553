/*
 * Runs the confirm-freight screen's server requests and starts payments for it. submitFreight
 * confirms the chosen freight way; for way "1" it goes on to isPayMoney, which fetches the order
 * and either reports it as paid or asks the view to show the pay dialog. payforment_wx and
 * payforment_zfb ask the server for signed payment data and hand it to WeChatPayForUtil or to the
 * view's payfor. Every response is read as JSON with resultCode and message, and "SUCCESS" is
 * matched without regard to case. The submitFreight and isPayMoney callbacks write the view's flag
 * directly to release the button.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmFreightActivityPresenter extends Presenter<ConfirmFreightActivity> {

    /**
     * oid is not sent; it is kept only so a successful pay-now confirmation can go on to
     * isPayMoney.
     */
    public void submitFreight(final String oid, final String ono, final String way) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderNo", ono);
        params.put("freightWay", way);
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/appOrderController.do?doLoadingConfirm", params));
        App.post("https://platform.example/platform/appOrderController.do?doLoadingConfirm", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException when a key is missing, and that lands in the
                    // catch below, which releases the button.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server message is shown whatever the result code.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // With way "1", flag stays set until isPayMoney answers. Otherwise the
                        // same refresh event as OrderReflush is posted and the screen closes.
                        if (way.equals("1")) {
                            isPayMoney(oid);
                        } else {
                            getView().flag = false;
                            EventBusEntity eventBusEntity = new EventBusEntity();
                            eventBusEntity.setMsg("ConfirmFregihtFresh");
                            eventBusEntity.setData("1");
                            RxBus.getDefault().post(eventBusEntity);
                            getView().finish();
                        }
                    } else {
                        getView().flag = false;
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
                JUtils.Toast("操作失败");
                getView().flag = false;
            }
        });
    }

    public void payforment_wx(OrderHistory pi) {
        HttpParams hp = new HttpParams();
        hp.put("business_type", "1");
//      订单标题
        hp.put("body", "运费");
//      商户订单号
        hp.put("out_trade_no", pi.getOrder_no());
//      乘以100
        int v = (int) Math.round(Double.valueOf(pi.getFreight()) * 100);
        // total_fee is the freight in cents, and rounding absorbs floating error: "12.5" gives
        // 1250, and "0.29" gives 28.999999999999996 before rounding and 29 after.
        hp.put("total_fee", v + "");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/appWxPayController.do?wxAppPayCall_WL", hp));
        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://platform.example/platform/appWxPayController.do?wxAppPayCall_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The whole body is parsed a second time with Gson so that value can be
                        // read as a typed WxPaybean.
                        Response<WxPaybean> wp = gson.fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        // A missing or empty value is reported as a signature error, and no
                        // payment starts.
                        if (wp.value == null || wp.value.equals("")) {
                            JUtils.Toast("支付失败-支付签名错误");
                        } else {
                            JLog.e(wp.value.toString());
                            // The prepay fields are copied into a map under these keys and passed,
                            // with the view, to WeChatPayForUtil.
                            Map<String, String> map = new HashMap<>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            new WeChatPayForUtil(getView(), map);
                        }
                    } else {
                        JUtils.Toast(message);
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
                JUtils.Toast("微信支付失败");
            }
        });
    }

    //    1支付宝支付
    public void payforment_zfb(OrderHistory pi) {
        // Unlike the WeChat path, total_fee here is the freight string sent in yuan as it stands,
        // e.g. "12.5".
        HttpParams hp = new HttpParams();
        hp.put("business_type", "1");
//      商户订单号
        hp.put("out_trade_no", pi.getOrder_no());
//      订单标题
        hp.put("subject", "运费");
//      总金额
        hp.put("total_fee", pi.getFreight());
//      订单级别描述
        hp.put("body", "运费");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/alipayController.do?aliAppPayCall_WL", hp));
        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://platform.example/platform/alipayController.do?aliAppPayCall_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // value is read before the status is checked, so a response with no value key
                    // shows the parse-error toast even when it is a failure.
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JLog.e(value);
                        if (TextUtils.isEmpty(value)) {
                            JUtils.Toast("支付失败-支付签名错误");
                        } else {
                            // value is the signed order string that payfor passes to the Alipay
                            // SDK on a worker thread.
                            getView().payfor(value, false);
                        }
                    } else {
                        JUtils.Toast(message);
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
                JUtils.Toast("支付宝支付失败");

            }
        });
    }

    /**
     * Asks the server for the order's current freight status before any payment is offered. Only
     * the first order in the returned list is inspected.
     */
    public void isPayMoney(String oid) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", oid);
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/appOrderController.do?findOrderDetail", params));
        getView().getExpansion().showProgressDialog("请稍等...");
        App.post("https://platform.example/platform/appOrderController.do?findOrderDetail", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<OrderHistory>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<OrderHistory>>>() {
                        }.getType());
                        // The button is released before branching, so both outcomes below leave it
                        // tappable.
                        getView().flag = false;
                        // Status "2" means already paid and only toasts; any other status opens
                        // the pay-channel dialog through showPay.
                        if (responseEntity.value.get(0).getFreight_status().equals("2")) {
                            JUtils.Toast("该订单已支付");
                        } else {
                            getView().showPay(responseEntity.value.get(0));
                        }
                    } else {
                        JUtils.Toast(message);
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
                // A network failure also releases the tap guard, so the user can tap the button
                // again.
                JUtils.Toast("获取订单支付状态失败");
                getView().flag = false;
            }
        });
    }
}
