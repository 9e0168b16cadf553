/*
 * Runs the purchase steps of an insurance screen by posting form parameters to the server and
 * reacting to JSON replies that carry "resultCode" and "message". FindInsRate fills rate fields on
 * the fragment. isHaveMonthly either chains straight into MonthlyOrder, or resets the coupon and
 * shows the fragment's spd dialog. publicOrder saves a paid order and then dispatches on the
 * fragment's pay_type to Alipay, WeChat or balance payment. Every step shares state through fields
 * of the bound fragment (flag, spd, pay_type, cInfo and the rate fields) and shows or dismisses
 * the host activity's progress dialog.
 */
package com.lorvotix.wl.fragment.insurance;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.model.RateInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for InsuranceRenBaoFragment. Callbacks reach the view through getView() and cast its
 * activity to InsuranceStartActivity, so the fragment must be hosted by that activity or the cast
 * throws ClassCastException.
 */
public class InsuranceRenBaoPresenter extends Presenter<InsuranceRenBaoFragment> {
    /**
     * Fills one of two rate slots, chosen by goodsTypeSmall. Only "CD025-6" and "CD007-1" are
     * handled; any other code leaves every field unchanged.
     */
    public void FindInsRate(final String goodsTypeSmall) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("goodsTypeSmall", goodsTypeSmall);
        httpParams.put("insuranceCompany", "PICC");
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", httpParams));
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException when the key is missing, so a reply without
                    // resultCode ends in the catch block's toast.
                    String status = jsonObj.getString("resultCode");
                    // The value is discarded, but reading it still makes a reply without "message"
                    // fail into the catch block.
                    jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Gson parses the whole body again into the Response wrapper, whose value
                        // field holds the RateInfo.
                        Response<RateInfo> data = new Gson().fromJson(t, new TypeToken<Response<RateInfo>>() {
                        }.getType());
                        if (data != null && data.value != null) {
                            // First slot, which also updates the visible rate text. Example: rate2
                            // "0.3" gives feilv_tv "0.3%", feilv_no "0.3" and feilv 0.003. An
                            // empty rate2 skips the slot.
                            if (goodsTypeSmall.equals("CD025-6") && !TextUtils.isEmpty(data.value.getRate2())) {
                                getView().feilv_tv = data.value.getRate2() + "%";
                                getView().renbao_feilv.setText(getView().feilv_tv);
                                getView().feilv_no = data.value.getRate2();
                                // The server sends a percentage, so multiplying by 0.01 turns it
                                // into a fraction for later use.
                                getView().feilv = Double.valueOf(data.value.getRate2()) * 0.01;//费率
                            }
                            // Second slot: same conversion into the "2" fields, but no label is
                            // set here.
                            if (goodsTypeSmall.equals("CD007-1") && !TextUtils.isEmpty(data.value.getRate2())) {
                                getView().feilv_tv2 = data.value.getRate2() + "%";
                                getView().feilv_no2 = data.value.getRate2();
                                getView().feilv2 = Double.valueOf(data.value.getRate2()) * 0.01;//费率
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Only a toast; any rate fields already set keep their earlier values.
                JUtils.Toast("查询是否费率调整失败");
            }
        });

    }

    /**
     * Saves a paid insurance order and starts payment. Iscoup decides whether the chosen coupon is
     * reported as used once the server accepts the order.
     */
    public void publicOrder(HttpParams httpParams, final boolean Iscoup) {
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?doSaveInsurance", httpParams));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?doSaveInsurance", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // flag is cleared and spd dismissed on both success and failure, before any
                // parsing, so neither survives the request even when the JSON is bad.
                getView().flag = false;
                getView().spd.dismiss();
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<PayInfo> data = new Gson().fromJson(t, new TypeToken<Response<PayInfo>>() {
                        }.getType());
                        // The coupon is consumed only when the caller passed true and the server
                        // said SUCCESS. clearcoup below runs in either case.
                        if (Iscoup) {
                            ((InsuranceStartActivity) getView().getActivity()).getPresenter().useInsCoup(getView().cInfo);
                        }
                        JLog.e("使用优惠券" + Iscoup);
                        getView().clearcoup();  //删除优惠券
                        // pay_type selects the payment path: 1 asks for Alipay parameters, 2 asks
                        // for WeChat parameters, and 3 hands the PayInfo to the activity
                        // presenter's queryTraPwd with 1. Any other value only shows a toast that
                        // includes the number.
                        if (getView().pay_type == 1) {//支付宝
                            payforment(data.value);
                        } else if (getView().pay_type == 2) { //微信
                            payforment_wx(data.value);
                        } else if (getView().pay_type == 3) { //余额支付
                            //输入支付密码
                            ((InsuranceStartActivity) getView().getActivity()).getPresenter().queryTraPwd(1, data.value);
                        } else {
                            JUtils.Toast("支付方式异常" + getView().pay_type);
                        }
                    } else {
                        // On a non-SUCCESS reply the server's own message is shown and the coupon
                        // is left as it was.
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("支付信息错误");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("投保支付失败");
                getView().flag = false;
                getView().spd.dismiss();
            }
        }, 20000);
    }

    /**
     * Saves a monthly-settlement order, which needs no payment step. The server message is shown
     * whatever the outcome, and the activity closes only on SUCCESS.
     */
    public void MonthlyOrder(HttpParams httpParams) {
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", httpParams));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // flag is cleared here and in onFailure; spd is not touched on this path.
                getView().flag = false;
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("月结投保失败");

                getView().flag = false;
            }
        }, 20000);
    }

    /**
     * Asks whether the current user has monthly settlement. SUCCESS means yes, and the order goes
     * straight to MonthlyOrder. Any other result code falls back to the dialog flow.
     */
    public void isHaveMonthly() {
        HttpParams Params = new HttpParams();
        Params.put("userId", UserManager.newInstance().getUserId());

        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?isHaveMonth", Params));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("请稍等...");
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?isHaveMonth", Params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();

                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        HttpParams httpParams = new HttpParams();
                        // getHttpParams fills the new params object in place; -1 and true are
                        // passed exactly as the monthly path needs them.
                        getView().getHttpParams(httpParams, -1, true);
                        MonthlyOrder(httpParams);
                    } else {
                        //优惠券重置回还原
                        getView().clearcoup();
                        getView().setMoney();
                        getView().spd.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Only the parse-error path clears flag here; the SUCCESS branch leaves it to
                    // MonthlyOrder.
                    getView().flag = false;
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("获取月结权限失败");
                getView().flag = false;
            }
        });
    }


    /**
     * 开始支付-微信支付
     */
    public void payforment_wx(final PayInfo pi) {
        // Requests signed prepay fields for a WeChat app payment. The order name, order number and
        // fee in fen are sent to the server.
        HttpParams hp = new HttpParams();
        hp.put("orderContent", pi.getGoodsName());
        hp.put("orderNo", pi.getOrderNo());
        // WeChat wants an integer fee in fen. The yuan string is scaled by 100 and rounded to
        // the nearest fen, e.g. "12.5" becomes 1250.
        int v = (int) Math.round(Double.valueOf(pi.getInsuranceCost()) * 100.0);
        hp.put("totalFee", v + "");
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/appWeixinController.do?wxAppPay_WL", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://api.freight.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The reply's value is mapped onto WxPaybean, whose fields feed the map
                        // below.
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        // A null value means the server returned no signature data, so payment is
                        // not started.
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // The map keys are those WeChatPayForUtil reads. Only the constructor
                            // is called, with the activity and the map, and no reference is kept
                            // here.
                            Map<String, String> map = new HashMap<>();
                            map.put("partnerId", wp.value.partnerid);//商户号
                            map.put("prepayid", wp.value.prepayid);//预支付交易会话ID
                            map.put("noncestr", wp.value.noncestr);//随机字符串
                            map.put("timestamp", wp.value.timestamp);//时间戳
                            map.put("sign", wp.value.sign);//签名
                            new WeChatPayForUtil(getView().getActivity(), map);
                        } else {
                            JUtils.Toast("支付失败-支付签名错误");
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
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // On a network failure only a toast is shown; the saved order and the cleared
                // coupon stay as they were.
                JUtils.Toast("微信支付失败");
            }
        }, 20000);
    }


    /**
     * 开始支付-支付宝支付
     */
    public void payforment(final PayInfo pi) {
        // Requests Alipay app parameters. Unlike the WeChat path, total_fee is passed as the yuan
        // string from PayInfo with no conversion to fen.
        HttpParams hp = new HttpParams();
        hp.put("insuranceCompany", pi.getInsuranceCompany()); //保险公司
        hp.put("out_trade_no", pi.getOrderNo());//订单号
        hp.put("subject", pi.getGoodsName());//订单名称，商品名称
        hp.put("total_fee", pi.getInsuranceCost());//付款金额
        hp.put("body", pi.getBody());//订单描述

        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/alipayController.do?getAppParam", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://api.freight.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // optString returns an empty string when "value" is absent, so a missing value
                    // reaches the isEmpty check below instead of the catch block.
                    String value = jsonObj.optString("value");
                    // The status is checked before the value, so a failed reply shows the server's
                    // message even when value is empty.
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                    } else if (TextUtils.isEmpty(value)) {
                        JUtils.Toast("支付失败-支付签名错误");
                    } else {
                        // The non-empty parameter string goes to the activity's payfor together
                        // with the PayInfo and false, which carry out the Alipay step.
                        JLog.e(value);
                        ((InsuranceStartActivity) getView().getActivity()).payfor(value, pi, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // Failure only dismisses the progress dialog and shows a toast; nothing on the
                // fragment is reset.
                JUtils.Toast("支付宝支付失败");
            }
        }, 20000);
    }

}
