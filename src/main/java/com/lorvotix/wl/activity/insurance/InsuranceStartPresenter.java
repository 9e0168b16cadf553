/*
 * Sends the insurance screen's server requests and turns their JSON replies into actions on
 * InsuranceStartActivity. Each method puts the current user's id from UserManager into HttpParams
 * and posts them through App.post. The callback reads resultCode and message with org.json: a
 * case-insensitive "SUCCESS" means the call worked, and other codes are usually shown as a toast
 * of the server message. Order details are broadcast on the default RxBus rather than handed to
 * the view. The password check and the wallet payment call the view directly or open
 * TransactionPwdActivity.
 */
package com.lorvotix.wl.activity.insurance;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.InsuranceCoupInfo;
import com.lorvotix.wl.model.OneKeyIns;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceStartPresenter extends Presenter<InsuranceStartActivity> {

    /**
     * Marks the given coupon as used on the server by sending its ID with the user id; the reply
     * is logged and parsed, and no toast or dialog is shown.
     */
    public void useInsCoup(InsuranceCoupInfo cInfo) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("id", cInfo.getID());
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/app/appCouponsController.do?doUseCoupons", params));
        App.post("https://api.example/platform/app/appCouponsController.do?doUseCoupons", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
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
     * Fetches insurance data for one order id; the parsed result is posted on RxBus rather than
     * returned, so only a subscriber to RxBus receives it.
     */
    public void QueryorderInfo(String oid) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("id", oid);
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/appOrderController.do?doQueryOrderInfoToInsurance", params));
        // The dialog opened here is dismissed in both onSuccess and onFailure; in onSuccess that
        // happens before parsing, so a parse error toast appears with the dialog already gone.
        getView().getExpansion().showProgressDialog("请稍等...");

        App.post("https://api.example/platform/appOrderController.do?doQueryOrderInfoToInsurance", params, new HttpCallback() {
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
                        Response<OneKeyIns> responseEntity;
                        // Parses the same body again with Gson so the typed value field can be
                        // read; the TypeToken keeps the generic OneKeyIns type at runtime.
                        responseEntity = new Gson().fromJson(t, new TypeToken<Response<OneKeyIns>>() {
                        }.getType());
                        if (responseEntity != null) {
                            EventBusEntity ebe=new EventBusEntity();
                            // Subscribers tell events apart by this message string, so it must
                            // match exactly what the listening screen compares; the order data
                            // travels in the oki field.
                            ebe.setMsg("OrderInfoSuccess");
                            ebe.setOki(responseEntity.value);
                            RxBus.getDefault().post(ebe);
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
            }
        });
    }
    /**
     * Asks whether the company user has a transaction password; type decides whether an existing
     * password leads on to the payment prompt, and data is the payment that prompt carries.
     */
    public void queryTraPwd(final int type, final PayInfo data) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");
        JLog.e(LhjUtlis.ReturnUrl("https://api.example/platform/appOrderController.do?doQueryPayPassWord", params));
        App.post("https://api.example/platform/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // getString throws JSONException when a key is absent, so a reply without
                    // value ends in the parse-error toast even when resultCode is present.
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // "0" sends the user to TransactionPwdActivity with the argument "0"; "1"
                        // opens the password entry only when type is 1, e.g. queryTraPwd(1, info)
                        // calls showPayPwd(info) while queryTraPwd(2, info) does nothing further;
                        // any other value is shown appended to the message.
                        if (value.equals("0")) {
                            JUtils.Toast("用户暂未设置密码");
                            TransactionPwdActivity.luanchActivity(getView(),"0");
                        } else if (value.equals("1")) {
                            if (type==1){
                                getView().showPayPwd(data);
                            }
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
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("查询交易密码失败");
            }
        });
    }

    /**
     * Pays the order's insurance cost from the wallet balance, sending order number, cost and the
     * entered password; a SUCCESS reply closes the screen through colseAct.
     */
    public void payforment_qb(PayInfo pi, String pwd) {
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("orderNo", pi.getOrderNo());
        hp.put("userType", "company");
        hp.put("insuranceCost", pi.getInsuranceCost());
        hp.put("payPassWord", pwd);
        getView().getExpansion().showProgressDialog("钱包余额支付中...");
        // Unlike the other requests here, this post passes 20000 as an extra argument to App.post.
        App.post("https://api.example/platform/appCompanyDoUsYEToInsuranceController.do?doCompanyUseYEToDoInsurance", hp, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        JLog.e(t);
                        getView().getExpansion().dismissProgressDialog();
                        try {
                            JSONObject jsonObj = new JSONObject(t);
                            String status = jsonObj.getString("resultCode");
                            String message = jsonObj.getString("message");
                            // A reply lacking value throws here, so even a SUCCESS reply without
                            // it ends in the parse-error toast and the screen stays open.
                            String value = jsonObj.getString("value");
                            if (status.equalsIgnoreCase("SUCCESS")) {
                                getView().colseAct();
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
                        JUtils.Toast("钱包余额支付失败");
                    }
                }
                , 20000);
    }
}
