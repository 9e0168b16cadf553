/*
 * Backs the insurance purchase fragment: it fetches the premium rate, checks whether the user may
 * settle monthly, submits an order and starts payment. isHaveMonthly picks the path. On SUCCESS it
 * builds order parameters from the view and calls MonthlyOrder, which closes the host activity
 * once the server accepts. Otherwise it shows the view's spd dialog, and the order then goes
 * through publicOrder, which hands the returned PayInfo to payforment or payforment_wx according
 * to the view's pay_type. State is shared through public view fields (flag, spd, pay_type, cInfo,
 * the rate fields) and the host InsuranceStartActivity's progress dialog. Each request shows that
 * dialog and both callbacks dismiss it, so the view must be attached to an InsuranceStartActivity
 * while a request is pending.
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

/*
 * 保险投保页面
 *
 */
public class InsuranceDaDiPresenter extends Presenter<InsuranceDaDiAnFragment> {


    /**
     * Posts the user id with two fixed codes and fills the view's rate fields on SUCCESS. A
     * non-SUCCESS status or an empty rate2 leaves the fields unchanged, and only a network failure
     * is reported to the user.
     */
    public void FindInsRate() {
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("goodsTypeSmall", "CD025-6");//查询被保险人的费率必须要带

        hp.put("insuranceCompany", "CCIC");//保险公司
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", hp));
        App.post("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
                    // getString throws JSONException when resultCode or message is missing, so a
                    // reply without them ends in the catch block's parse-error toast.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Parses the whole body a second time with Gson. The anonymous TypeToken
                        // subclass keeps the generic Response<RateInfo> type available at runtime.
                        Response<RateInfo> data = new Gson().fromJson(t, new TypeToken<Response<RateInfo>>() {
                        }.getType());
                        if (data != null && data.value != null && !TextUtils.isEmpty(data.value.getRate2())) {
                            // rate2 is a percent string and is stored in three forms: display text
                            // with a percent sign, the raw string, and a fraction. For example,
                            // "0.3" gives "0.3%", "0.3" and 0.003.
                            getView().feilv_tv = data.value.getRate2() + "%";
                            getView().dadi_feilv.setText(getView().feilv_tv);
                            getView().feilv_no = data.value.getRate2();
                            getView().feilv = Double.valueOf(data.value.getRate2()) * 0.01;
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

                JUtils.Toast("查询是否费率调整失败");
            }
        });

    }

    /**
     * Saves a single order from parameters the caller has built. Iscoup says whether the view's
     * coupon should be marked used once the server accepts the order.
     */
    public void publicOrder(HttpParams hp, final boolean Iscoup) {

        //单个投保
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doSaveInsurance", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doSaveInsurance", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Resets the view's submit guard and closes spd before parsing, so the view can
                // submit again even when the reply later fails to parse or reports an error.
                getView().flag = false;
                getView().spd.dismiss();
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<PayInfo> data = new Gson().fromJson(t, new TypeToken<Response<PayInfo>>() {
                        }.getType());
                        // The coupon is consumed only after a SUCCESS reply, through the
                        // activity's presenter, with the view's cInfo. clearcoup then runs whether
                        // or not a coupon was used.
                        if (Iscoup) {
                            ((InsuranceStartActivity) getView().getActivity()).getPresenter().useInsCoup(getView().cInfo);
                        }
                        JLog.e("使用优惠券" + Iscoup);
                        getView().clearcoup();

                        // pay_type 1 requests the Alipay parameters and 2 requests WeChat Pay. Any
                        // other value shows the value in a toast, so the order stays saved but
                        // unpaid.
                        if (getView().pay_type == 1) {
                            payforment(data.value);
                        } else if (getView().pay_type == 2) {
                            payforment_wx(data.value);

                        } else {
                            JUtils.Toast("支付方式异常" + getView().pay_type);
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
                JUtils.Toast("投保支付失败");
                getView().flag = false;
                getView().spd.dismiss();
            }
        }, 20000);

    }


    /**
     * Saves a monthly-settlement order, which has no payment step. The server message is shown
     * whatever the status, and only SUCCESS closes the host activity. Unlike publicOrder, this
     * method does not touch spd, because isHaveMonthly reaches it without showing that dialog.
     */
    public void MonthlyOrder(HttpParams hp) {

        //月结投保
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                getView().flag = false;
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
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
     * Asks whether the user has monthly settlement. SUCCESS goes straight to MonthlyOrder. Any
     * other status clears the coupon, recomputes the amount and shows spd for the paid path. On
     * that branch flag is left as it is, and publicOrder's callbacks reset it later.
     */
    public void isHaveMonthly() {
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?isHaveMonth", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("请稍等...");
        App.post("https://www.platform.example/lorvotix_platform/wlApp/appInsuranceController.do?isHaveMonth", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Builds a new parameter set for the order, separate from the one that
                        // carried only the user id for this check.
                        HttpParams hp = new HttpParams();
                        getView().getHttpParams(hp, -1, true);
                        // The progress dialog was dismissed above, and MonthlyOrder shows its own
                        // before posting.
                        MonthlyOrder(hp);
                    } else {
                        getView().clearcoup();
                        getView().setMoney();
                        getView().spd.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Only this failure path resets flag here. On SUCCESS, MonthlyOrder's
                    // callbacks reset it instead.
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

    // 微信支付
    public void payforment_wx(PayInfo pi) {
              /*
               * orderContent 商品描述
				       String	订单描述

					      orderNo	订单号

					      totalFee 支付金额
              */
        HttpParams hp = new HttpParams();
        // Requests signed WeChat Pay parameters for the saved order. The order description and
        // number are taken from the PayInfo.
        hp.put("orderContent", pi.getGoodsName());
        hp.put("orderNo", pi.getOrderNo());
        // 金额转为分
        int v = (int) Math.round(Double.valueOf(pi.getInsuranceCost()) * 100);
        // totalFee is sent in cents. The cost string is scaled by 100 and rounded, so floating
        // error is absorbed: "12.3" gives 1230.0000000000002, which rounds to 1230.
        hp.put("totalFee", v + "");
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/appWeixinController.do?wxAppPay_WL", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://www.platform.example/lorvotix_platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        if (wp.value == null || wp.value.equals("")) {
                            JUtils.Toast("支付失败-支付签名错误");

                            return;
                        } else {
                            JLog.e(wp.value.toString());
                            // Copies the five signed fields from the server reply into a map.
                            // WeChatPayForUtil is only constructed with the activity and this map,
                            // and the instance is not kept.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);

                            WeChatPayForUtil we = new WeChatPayForUtil(getView().getActivity(), map);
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
                JUtils.Toast("微信支付失败");
            }
        }, 20000);


    }

    // 支付宝支付
    public void payforment(PayInfo pi) {

/*insuranceCompany	String	保险公司
				out_trade_no	String	订单号
							subject	String	订单描述
							total_fee String	支付金额
							body	String	报文明细*/

        HttpParams hp = new HttpParams();
        // Requests Alipay parameters for the saved order. Unlike the WeChat request, the cost is
        // sent as the unconverted string.
        hp.put("insuranceCompany", pi.getInsuranceCompany());
        hp.put("out_trade_no", pi.getOrderNo());
        hp.put("subject", pi.getGoodsName());
        hp.put("total_fee", pi.getInsuranceCost());
        hp.put("body", pi.getBody());
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/lorvotix_platform/alipayController.do?getAppParam", hp));
        ((InsuranceStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://www.platform.example/lorvotix_platform/alipayController.do?getAppParam", hp, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // A non-SUCCESS status shows the server message and returns before value is
                    // read.
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                        return;
                    }
                    // value must be a non-empty string. A missing key throws into the parse-error
                    // toast, and an empty one is reported as a signature error. Otherwise the
                    // activity receives the value, the PayInfo and false.
                    String value = jsonObj.getString("value");
                    if (TextUtils.isEmpty(value)) {
                        JUtils.Toast("支付失败-支付签名错误");
                        return;
                    } else {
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
                JUtils.Toast("支付宝支付失败");
            }
        }, 20000);


    }


}
