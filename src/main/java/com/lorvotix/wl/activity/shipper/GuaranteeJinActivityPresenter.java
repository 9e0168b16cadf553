/*
 * Starts deposit top-ups and a wallet deposit payment for the logged-in user. Each method posts
 * the user id to a server endpoint and reacts to the JSON reply on the bound GuaranteeJinActivity.
 * The WeChat path turns the reply's value into a map for WeChatPayForUtil, and the Alipay path
 * passes the value string to the view's payfor. queryTraPwd either opens password setup or asks
 * the view for its password prompt, and payforment_qb sends an entered password. Every reply is
 * read as resultCode, message and value, and success means resultCode equals SUCCESS, ignoring
 * case.
 */
package com.lorvotix.wl.activity.shipper;

import android.text.TextUtils;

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
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保证金
 */
public class GuaranteeJinActivityPresenter extends Presenter<GuaranteeJinActivity> {


    /**
     * Requests WeChat payment parameters for a deposit top-up. The progress dialog shown before
     * posting is dismissed in both callbacks, and the view's flag is cleared in both, so it does
     * not stay set once the request completes.
     */
    public void RechangeMoneyWX() {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appLzxWxBZJController.do?companyWxAppPay", params));
        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://www.freight.example/platform/appLzxWxBZJController.do?companyWxAppPay", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                getView().flag = false;
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // JSONObject.getString throws JSONException when a key is absent. A reply
                    // lacking resultCode, message or value, even a failed one, therefore ends in
                    // the parse-error toast instead of the server message.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The same text is parsed a second time with Gson so the value object maps
                        // onto WxPaybean fields. The TypeToken keeps the generic
                        // Response<WxPaybean> type, which a plain class literal would lose to
                        // erasure.
                        Response<WxPaybean> wp = gson.fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // Copies the five signed fields from the prepay reply into the map
                            // given to WeChatPayForUtil; these key names, including the
                            // capitalised partnerId, are what that helper receives.
                            Map<String, String> map = new HashMap<>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            // The instance is not stored, so any effect of the utility comes from
                            // its constructor.
                            new WeChatPayForUtil(getView(), map);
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("保证金充值失败wx");
                getView().flag = false;
            }
        }, 2000);
    }

    /**
     * Follows the WeChat flow but uses the Alipay deposit endpoint. On SUCCESS the value field
     * itself is the payment string, which is passed to the view's payfor with false as the second
     * argument.
     */
    public void RechangeMoneyZFB() {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appLzxWxAlipayBZJController.do?getAppDepositParam", params));
        getView().getExpansion().showProgressDialog("支付中...");
        App.post("https://www.freight.example/platform/appLzxWxAlipayBZJController.do?getAppDepositParam", params, new HttpCallback() {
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
                        // TextUtils.isEmpty catches an empty value; a missing value never reaches
                        // this check because getString has already thrown.
                        if (TextUtils.isEmpty(value)) {
                            JUtils.Toast("支付失败-支付签名错误");
                        } else {
                            JLog.e(value);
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
                JUtils.Toast("保证金充值失败zfb");
                getView().flag = false;
            }
        }, 2000);
    }

    // 查询交易密码
    public void queryTraPwd() {
        // Sends userType company along with the user id. This lookup shows no progress dialog and
        // passes no extra argument to App.post.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/appOrderController.do?doQueryPayPassWord", params));
        App.post("https://www.freight.example/platform/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The value "0" sends the user to TransactionPwdActivity with "0", and "1"
                        // asks the view to show its password prompt. Any other value is shown
                        // appended to the message, so message "ok" with value "2" toasts as "ok2".
                        if (value.equals("0")) {
                            JUtils.Toast("用户暂未设置密码");
                            TransactionPwdActivity.luanchActivity(getView(), "0");
                        } else if (value.equals("1")) {
                            // 弹框输入密码
                            getView().showPayPwd();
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

    // 保证金钱包支付，输入密码验证
    public void payforment_qb(String pwd) {
        // Posts the user id and the entered password. On SUCCESS the activity finishes without a
        // toast; otherwise the server message is shown. Unlike the top-up methods, this one leaves
        // the view's flag untouched.
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("payPassWord", pwd);
        getView().getExpansion().showProgressDialog("钱包余额支付中...");
        App.post("https://www.freight.example/platform/appLzxYERechargeBZJController.do?doCompanyPayEnsureMoneyUseYE", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().finish();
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
                // The error text and code are only logged, after the generic toast.
                JLog.e(strMsg + "\n" + errorNo);
            }
        }, 20000);
    }

}
