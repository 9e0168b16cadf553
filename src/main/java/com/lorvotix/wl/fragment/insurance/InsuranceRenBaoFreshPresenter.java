/*
 * Backs the new-insurance fragment by running its server calls and writing results straight into
 * the fragment's fields. FindInsRate loads the rate into the fragment. isHaveMonthly either
 * submits a monthly order at once through MonthlyOrder or prepares the view and shows the spd
 * dialog. publicOrder submits a paid order and, by the view's pay_type, hands the returned PayInfo
 * to payforment, payforment_wx or the activity presenter's password query. The view's flag is
 * reset when an order request or the monthly check ends in failure or a parse error. Most requests
 * show the activity's progress dialog before posting and dismiss it in both callbacks.
 */
package com.lorvotix.wl.fragment.insurance;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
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
 * getView() returns the bound InsuranceRenBaoFreshFragment; this presenter reads and writes its
 * fields such as flag, spd, pay_type, cInfo and the rate fields directly, so those fields must
 * exist on the fragment.
 */
public class InsuranceRenBaoFreshPresenter extends Presenter<InsuranceRenBaoFreshFragment> {

    /**
     * Queries the rate for one fixed goods type and insurer, using the current user id, and shows
     * no progress dialog while doing so.
     */
    public void FindInsRate() {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("goodsTypeSmall", "CD025-7");
        params.put("insuranceCompany", "PICC");
        // Logs the full request URL with its parameters before the same URL and parameters are
        // posted.
        JLog.e(LhjUtlis.ReturnUrl(("https://platform.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate"), params));
        App.post("https://platform.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException when resultCode or message is missing, so
                    // such a response reaches the catch and shows the parse-error toast.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<RateInfo> data = new Gson().fromJson(t,
                                new TypeToken<Response<RateInfo>>() {
                                }.getType());
                        // When the rate is absent or empty, the fragment keeps whatever rate
                        // values it held before and no message is shown.
                        if (data != null && data.value != null && !TextUtils.isEmpty(data.value.getRate2())) {
                            getView().feilv_tv = data.value.getRate2() + "%";
                            getView().renbao_fresh_feilv.setText(getView().feilv_tv);
                            getView().feilv_no = data.value.getRate2();
                            // The rate arrives as a percent string, so for example "0.3" gives
                            // feilv_tv "0.3%", feilv_no "0.3" and feilv 0.003.
                            getView().feilv = Double.valueOf(data.value.getRate2()) * 0.01;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            // A network failure only toasts; the fragment's rate fields are left unchanged.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("查询是否费率调整失败");
            }
        });


    }

    /**
     * Submits a single paid order; Iscoup tells the success path whether to consume the coupon
     * held in the view's cInfo.
     */
    public void publicOrder(HttpParams params, final boolean Iscoup) {
        JLog.e(LhjUtlis.ReturnUrl(("https://platform.example/platform/wlApp/appInsuranceController.do?doSaveInsurance"), params));
        ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://platform.example/platform/wlApp/appInsuranceController.do?doSaveInsurance", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // flag is cleared and spd dismissed on success as well as on failure, so the view
                // can submit again whatever the outcome.
                getView().flag = false;
                getView().spd.dismiss();
                JLog.e(t);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<PayInfo> data = new Gson().fromJson(t,
                                new TypeToken<Response<PayInfo>>() {
                                }.getType());
                        // The coupon is consumed only after the server has accepted the order, and
                        // before the payment step starts.
                        if (Iscoup) {
                            ((InsuranceFreshStartActivity) getView().getActivity()).getPresenter().useInsCoup(getView().cInfo);
                        }
                        JLog.e("使用优惠券" + Iscoup);
                        // The view's coupon state is cleared whether or not a coupon was used.
                        getView().clearcoup();
                        // pay_type picks the payment path for the new order: 1 requests the Alipay
                        // parameters, 2 requests the WeChat parameters, and 3 asks the activity
                        // presenter to query the transaction password with the PayInfo; any other
                        // value only toasts.
                        if (getView().pay_type == 1) {
                            payforment(data.value);
                        } else if (getView().pay_type == 2) {
                            payforment_wx(data.value);
                        } else if (getView().pay_type == 3) {
                            ((InsuranceFreshStartActivity) getView().getActivity()).getPresenter().queryTraPwd(1, data.value);

                        } else {
                            JUtils.Toast("支付方式异常" + getView().pay_type);
                        }
                    } else {
                        // A rejected order shows the server message, and neither payment nor
                        // coupon use happens.
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("支付信息错误");

                }
            }

            // Failure repeats the success cleanup of dialog, flag and spd, so the view is not left
            // blocked.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("投保支付失败");
                getView().flag = false;
                getView().spd.dismiss();
            }
        }, 20 * 1000);
    }

    /**
     * Submits a monthly order with no payment step; the server message is shown for every parsed
     * response.
     */
    public void MonthlyOrder(HttpParams params) {
        JLog.e(LhjUtlis.ReturnUrl(("https://platform.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth"), params));
        ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://platform.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Unlike publicOrder, this path does not dismiss spd, because it is reached
                // without that dialog being shown.
                getView().flag = false;
                JLog.e(t);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Only an accepted monthly order closes the hosting activity.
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
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("月结投保失败");
                getView().flag = false;
            }
        }, 20 * 1000);
    }

    /**
     * Checks whether the user may use monthly ordering and picks the path from the answer.
     */
    public void isHaveMonthly() {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl(("https://platform.example/platform/wlApp/appInsuranceController.do?isHaveMonth"), params));
        ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().showProgressDialog("请稍等...");
        App.post("https://platform.example/platform/wlApp/appInsuranceController.do?isHaveMonth", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // A fresh HttpParams, separate from the userId-only one used for this
                        // check, is filled by the view with -1 and true and sent as the monthly
                        // order.
                        HttpParams params = new HttpParams();
                        getView().getHttpParams(params, -1, true);
                        MonthlyOrder(params);
                    } else {
                        // When monthly ordering is refused, the coupon is cleared and the amount
                        // recomputed before spd is shown; flag is left as it is on this branch.
                        getView().clearcoup();
                        getView().setMoney();
                        getView().spd.show();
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
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("获取月结权限失败");
                getView().flag = false;
            }
        });
    }


    /**
     * Sends the goods name, order number and cost to get WeChat payment signing data.
     */
    public void payforment_wx(PayInfo pi) {
        HttpParams hp = new HttpParams();
        hp.put("orderContent", pi.getGoodsName());
        hp.put("orderNo", pi.getOrderNo());
        // amount in cents
        int v = (int) Math.round(Double.valueOf(pi.getInsuranceCost()) * 100);
        // The fee is sent as a string of whole cents.
        hp.put("totalFee", "" + v);
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/appWeixinController.do?wxAppPay_WL", hp));

        ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://platform.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t,
                                new TypeToken<Response<WxPaybean>>() {
                                }.getType());
                        // A missing value means the server returned no signing data, so the
                        // signing-error toast is shown.
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // The five signing fields are copied into the map under the keys given
                            // here and passed, with the activity, to WeChatPayForUtil.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            WeChatPayForUtil wc = new WeChatPayForUtil(getView().getActivity(), map);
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
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // Failure only dismisses the dialog and toasts; order state and flag are not
                // touched here.
                JUtils.Toast("微信支付失败");
            }
        }, 20 * 1000);
    }

    /**
     * Requests the signed Alipay order string. A non-SUCCESS resultCode shows the server message;
     * otherwise a non-empty value lets payment proceed.
     */
    public void payforment(PayInfo pi) {
        // The cost goes out unchanged as total_fee, unlike the WeChat path, which converts it to
        // cents.
        HttpParams hp = new HttpParams();
        hp.put("insuranceCompany", pi.getInsuranceCompany());
        hp.put("out_trade_no", pi.getOrderNo());
        hp.put("subject", pi.getGoodsName());
        hp.put("total_fee", pi.getInsuranceCost());
        hp.put("body", pi.getBody());
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/alipayController.do?getAppParam", hp));

        ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://platform.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // optString yields an empty string when value is missing, so a missing value
                    // takes the signing-error branch instead of throwing.
                    String value = jsonObj.optString("value");
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                    } else if (TextUtils.isEmpty(value)) {
                        JUtils.Toast("支付失败-支付签名错误");
                    } else {
                        // The signed order string is passed with the PayInfo and false to the
                        // activity's payfor, which continues the payment.
                        JLog.e(value);
                        ((InsuranceFreshStartActivity) getView().getActivity()).payfor(value, pi, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");

                }
            }

            // Failure only dismisses the dialog and toasts.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("支付宝支付失败");
            }
        }, 20 * 1000);
    }
}
