/*
 * Sends the login request for LoginActivity and acts on the reply. A progress dialog is shown
 * before the POST and dismissed in both the success and failure callbacks. A reply counts as a
 * login only when its resultCode equals "SUCCESS" (ignoring case) and the parsed Response also
 * reports isSuccess. In that case the main screen opens, the user goes into UserManager, and the
 * phone, name, id and, depending on the view's remember flag, the password are written to
 * preferences.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

import com.pelronex.frame.base.activity.BeamDataActivityPresenter;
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
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityPresenter extends BeamDataActivityPresenter<LoginActivity, UserInfoData> {

    public void login(final String phone, final String pwd) {
        // An empty phone gives a toast only, with no dialog and no request.
        if (TextUtils.isEmpty(phone)) {
            JUtils.Toast("请输入手机号");
        } else {
            getView().getExpansion().showProgressDialog("登录中...");
            HttpParams params = new HttpParams();
            params.put("mobileTel", phone);
            params.put("passWord", pwd);

            App.post("https://logistics.example/platform/app/appCompanyUserController.do?loginUser", params, new HttpCallback() {
                @Override

                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JLog.e(t);
                    try {
                        JSONObject jsonObj = new JSONObject(t);
                        // getString throws JSONException when resultCode is missing, which falls
                        // into the catch below and shows the parse-error toast.
                        if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                            // The body is parsed twice: first as a plain JSONObject to read
                            // resultCode, then by Gson through a TypeToken so the generic value
                            // field becomes a UserInfoData.
                            Response<UserInfoData> responseEntity = new Gson().fromJson(t,
                                    new TypeToken<Response<UserInfoData>>() {
                                    }.getType());
                            if (responseEntity.isSuccess()) {
                                //登录成功跳转至主页
                                MainActivity.luanchActivity(getView());
                                UserManager.newInstance().setUserInfo(responseEntity.value);
                                SPHelp.setUserParam("user_name", responseEntity.value.getUser_name());
                                SPHelp.setUserParam("user_phone_login", phone);
                                // With remember off, an empty string replaces any saved password,
                                // so LoginActivity.initData later leaves the password field blank.
                                if (getView().remember) {
                                    SPHelp.setUserParam("user_password_login", pwd);
                                } else {
                                    SPHelp.setUserParam("user_password_login", "");
                                }
                                SPHelp.setUserParam("user_id_login", responseEntity.value.getID());
                                // Stored through SPUtil rather than SPHelp; LuanchActivity reads
                                // this key from SPUtil with a default of true, so false here
                                // allows auto-login on the next launch.
                                SPUtil.setUserParam("key_log_out", false);
                            }
                            // Shown whenever resultCode matched, whether or not isSuccess held.
                            JUtils.Toast(responseEntity.message);
                        } else {
                            JUtils.Toast(jsonObj.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        JUtils.Toast("数据解析异常");
                    }
                    // Reached after the success, server-error and parse-error branches alike, so
                    // the dialog closes in each of them.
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
