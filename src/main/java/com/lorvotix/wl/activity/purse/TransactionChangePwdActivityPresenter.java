/*
 * Wraps four platform-server calls for the company user's transaction password: first-time set,
 * change, verification of the old one, and reset with an SMS code. Each posts userId and userType
 * "company" plus its own fields. Each toasts the server message for any reply that parses, and on
 * SUCCESS closes the screen. Setting also posts "FirstTraSuccess" on RxBus. A verified old
 * password relaunches TransactionChangePwdActivity for the next step. A parse error shows
 * "数据解析异常", and a network failure shows a call-specific toast.
 */
package com.lorvotix.wl.activity.purse;

import android.content.Intent;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.SPHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionChangePwdActivityPresenter extends Presenter<TransactionChangePwdActivity> {

    //添加用户交易密码
    public void addUserTraPwd(String payPassword) {
        HttpParams httpParams = new HttpParams();
        // These calls send the key "userId", while the recharge presenter sends "userID"; each
        // endpoint receives the spelling written here.
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        httpParams.put("payPassWord", payPassword);

        App.post("https://api.platform.example/app_platform/appOrderController.do?doSavePayPassWord", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    // getString throws JSONException if any of the three keys is absent, which
                    // sends control to the catch block.
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    // The toast comes before the status check, so both success and rejection text
                    // from the server reach the user.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The event goes out before finish so that bus subscribers on other
                        // screens learn the password now exists.
                        EventBusEntity ebe=new EventBusEntity();
                        ebe.setMsg("FirstTraSuccess");
                        RxBus.getDefault().post(ebe);
                        getView().finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("设置支付密码失败");
            }
        });

    }


    //修改用户交易密码
    public void updateUserTraPwd(String newPayPassword, String oldPayPassword) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        httpParams.put("newPayPassWord", newPayPassword);
        // The parameter names are case-sensitive as written: "newPayPassWord" and "oldpayPassWord"
        // use different capitals.
        httpParams.put("oldpayPassWord", oldPayPassword);

        App.post("https://api.platform.example/app_platform/appOrderController.do?doUpdatePayPassWord", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("修改支付密码失败");
            }
        });

    }


    //查询旧交易密码
    public void queryOldTraPwd(final String oldPassWord) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        httpParams.put("oldPassWord", oldPassWord);

        App.post("https://api.platform.example/app_platform/appOrderController.do?doQueryOldPayPassWord", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        //旧密码正确,跳转下一个页面,设置/修改交易密码
                        Intent intent = new Intent(getView(), TransactionChangePwdActivity.class);
                        // The relaunched screen gets flag 1, the type copied from this screen's
                        // intent (0 when absent) and the verified old password under "oldpwd".
                        // finish then removes the verification screen from the back stack.
                        intent.putExtra("flag", 1);
                        intent.putExtra("type", getView().getIntent().getIntExtra("type", 0));
                        intent.putExtra("oldpwd", oldPassWord);
                        getView().startActivity(intent);
                        getView().finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("查询旧支付密码失败");
            }
        });

    }


    //重置交易密码
    public void setForgetTraPwd(final String newPayPassword, String securityCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("userType", "company");
        // Uses "newPayPassword" with a lowercase w, unlike the other calls; the securityCode is
        // the SMS code passed on from TransactionForgetPwdActivity.
        httpParams.put("newPayPassword", newPayPassword);
        httpParams.put("securityCode", securityCode);
        // The phone number comes from the stored "user_phone_login" value, the same one the
        // forgot-password screen displays; it falls back to "" when nothing is stored.
        httpParams.put("mobilTel", (String) SPHelp.getUserParam("user_phone_login", ""));

        App.post("https://api.platform.example/app_platform/appOrderController.do?doForgetPayPassWord", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().finish();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("重置支付密码失败");
            }
        });


    }

}
