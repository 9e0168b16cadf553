/*
 * Asks the platform server for a signed recharge order for the logged-in company user and hands it
 * to the chosen payment path. RechangeMoneyWX sends the amount in fen, reads a WxPaybean and
 * starts WeChatPayForUtil. RechangeMoneyZFB sends the amount as typed and passes the returned
 * string to RechangeActivity.payfor. Both show a progress dialog before posting and dismiss it in
 * every callback. Both also clear the view's flag so the recharge button works again.
 */
package com.lorvotix.wl.activity.purse;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechangeActivityPresenter extends Presenter<RechangeActivity> {


    //微信支付
    public void RechangeMoneyWX(final String rechargeMoneny) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userID", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        //分
        httpParams.put("rechargeMoneny", Math.round(Double.valueOf(rechargeMoneny)*100)+"");

        JLog.e(LhjUtlis.ReturnUrl("https://api.platform.example/app_platform/appWxRechargeController.do?doWxCompanyRechargeAppPay", httpParams));

        // Both callbacks dismiss this dialog before doing anything else, so it never outlives the
        // request.
        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://api.platform.example/app_platform/appWxRechargeController.do?doWxCompanyRechargeAppPay", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                // Cleared before parsing, so a rejected order or a parse error still lets the user
                // tap recharge again.
                getView().flag = false;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // JSONObject.getString throws JSONException when a key is absent. A reply
                    // missing any of resultCode, message or value therefore ends in the
                    // parse-error toast, even when the status would have been SUCCESS.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());

                        // A missing bean means there is nothing to sign, so WeChat is not started
                        // and the user sees the signing-error toast.
                        if(wp.value==null || wp.value.equals("")){
                            JUtils.Toast("支付失败-支付签名错误");
                            return;
                        }
                        JLog.e(wp.value.toString());
                        Map<String,String> map=new HashMap<>();
                        map.put("partnerId",wp.value.partnerid);
                        map.put("prepayid",wp.value.prepayid);
                        map.put("noncestr",wp.value.noncestr);
                        map.put("timestamp",wp.value.timestamp);
                        map.put("sign",wp.value.sign);

                        new WeChatPayForUtil(getView(),map);//微信支付

                    } else {
                        // A non-SUCCESS status shows the server's own message text.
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
                JUtils.Toast("余额充值失败"+"wx");
                getView().flag = false;
            }
        }, 2000);

    }



    //支付宝支付
    public void RechangeMoneyZFB(final String rechargeMoneny) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userID", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        // Unlike the WeChat call, the amount goes out unconverted, as the yuan string the user
        // typed.
        httpParams.put("rechargeMoneny", rechargeMoneny);

        JLog.e(LhjUtlis.ReturnUrl("https://api.platform.example/app_platform/appZfbRechargeController.do?doCompanyZfbRechargeApply", httpParams));

        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://api.platform.example/app_platform/appZfbRechargeController.do?doCompanyZfbRechargeApply", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                getView().flag = false;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");

                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // value holds the order string for Alipay; if it is empty, payfor is never
                        // reached.
                        if(TextUtils.isEmpty(value)){
                            JUtils.Toast("支付失败-支付签名错误");
                            return;
                        }
                        JLog.e(value);
                        // Passing false makes payfor send this value rather than the activity's
                        // orderInfo field.
                        getView().payfor(value, false);//支付宝支付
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
                JUtils.Toast("余额充值失败"+"zfb");
                getView().flag = false;
            }
        }, 2000);

    }
}
