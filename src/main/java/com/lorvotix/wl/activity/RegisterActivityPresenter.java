/*
 * Runs the registration screen's network calls: sending an SMS code, checking an inviter's phone
 * number, registering, and then logging in. Each method posts form parameters with App.post and
 * shows a progress dialog on the RegisterActivity view, which the callback later dismisses. The
 * callback reads resultCode and message from the JSON reply with org.json and shows the message as
 * a toast. checkInviter and login also parse the same body with Gson into Response<UserInfoData>.
 * regist chains into login with the same phone and password when resultCode equals SUCCESS,
 * ignoring case, so a successful registration ends with the user stored in UserManager and
 * MainActivity launched.
 */
package com.lorvotix.wl.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityPresenter extends Presenter<RegisterActivity> {

    public void sendSms(String tel) {
        HttpParams params = new HttpParams();
        params.put("mobileTel", tel);
        // Logs the URL that LhjUtlis.ReturnUrl builds from the endpoint and params; the same
        // endpoint string is posted just below.
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/appCommomController.do?sendSmsMessage", params));
        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://platform.example/platform/appCommomController.do?sendSmsMessage", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // Dismissing before parsing means the dialog closes even when the JSON parse below
                // throws.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // The server's message is toasted whatever resultCode holds; getString throws
                    // JSONException if either key is missing, which lands in the catch and shows
                    // the parse-error toast instead.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("获取失败");
            }
        });
    }

    /**
     * phone is final because the callback captures it as the fallback display name when the server
     * returns no user name.
     */
    public void checkInviter(final String phone) {
        HttpParams params = new HttpParams();
        params.put("recommendTel", phone);
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/wlApp/appCompanyUserController.do?queryRecommendTel", params));
        getView().getExpansion().showProgressDialog("校验中...");
        App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?queryRecommendTel", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    // On SUCCESS the body is parsed a second time with Gson to read
                    // value.user_name; an empty or null user_name shows the typed phone number
                    // itself as the inviter's name.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<UserInfoData> responseEntity = gson.fromJson(t, new TypeToken<Response<UserInfoData>>() {
                        }.getType());
                        String user_name = responseEntity.value.getUser_name();
                        getView().setInviterName(TextUtils.isEmpty(user_name) ? phone : user_name);
                    } else {
                        // A non-success code, a parse error or a network failure all set an empty
                        // name, so the view never keeps a name left over from an earlier check.
                        getView().setInviterName("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getView().setInviterName("");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("校验推荐人失败");
                getView().setInviterName("");
            }
        });
    }

    /**
     * tel and pwd are final because the success callback reuses them for the automatic login;
     * inviter is sent under the key reMobilTel.
     */
    public void regist(final String tel, String securityCode, final String pwd, String inviter) {
        HttpParams params = new HttpParams();
        params.put("mobileTel", tel);
        params.put("securityCode", securityCode);
        params.put("passWord", pwd);
        params.put("reMobilTel", inviter);
        getView().getExpansion().showProgressDialog("注册中...");
        App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?doRegist", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // login opens its own progress dialog, which is why this callback
                        // dismisses the registration dialog first.
                        login(tel, pwd);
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
                JUtils.Toast("注册失败");
            }
        });
    }

    public void login(final String phone, final String pwd) {
        // An empty phone only shows a toast and sends no request, so no progress dialog is opened
        // that would need dismissing.
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast("请输入手机号");
        } else {
            getView().getExpansion().showProgressDialog("登录中...");
            HttpParams params = new HttpParams();
            params.put("mobileTel", phone);
            params.put("passWord", pwd);
            App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?loginUser", params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JLog.e(t);
                    try {
                        JSONObject jsonObj = new JSONObject(t);
                        String status = jsonObj.getString("resultCode");
                        if (status.equalsIgnoreCase("SUCCESS")) {

                            Gson gson = new Gson();
                            Response<UserInfoData> responseEntity = gson.fromJson(t, new TypeToken<Response<UserInfoData>>() {
                            }.getType());
                            // Both resultCode SUCCESS and Response.isSuccess must hold; then
                            // MainActivity is launched, the user info is stored, and a
                            // REGISTER_SUCCESS broadcast is sent, in that order.
                            if (responseEntity.isSuccess()) {
                                MainActivity.luanchActivity(getView());
                                UserManager.newInstance().setUserInfo(responseEntity.value);
                                Intent intent = new Intent("com.lorvotix.wl.REGISTER_SUCCESS");
                                getView().sendBroadcast(intent);

                            }
                            // The parsed message is toasted whether or not isSuccess held.
                            JUtils.Toast(responseEntity.message);
                        } else {
                            String message = jsonObj.getString("message");
                            JUtils.Toast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JUtils.Toast("数据解析异常");
                    }
                    // Unlike the other callbacks, dismissal comes last, after every branch
                    // including the parse-error catch.
                    getView().getExpansion().dismissProgressDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    getView().getExpansion().dismissProgressDialog();
                    JUtils.Toast("登录失败");
                }
            });
        }
    }
}
