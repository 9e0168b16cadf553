/*
 * Loads the three parts of the certification screen for one createId, each as a separate POST
 * carrying the current user id and the createId. Each handler checks resultCode first and only
 * then uses Gson to deserialize the body into Response<CertificationInfo>, reading a different
 * field each time. Only the profile request shows a progress dialog and toasts errors. The count
 * and score requests instead fall back to 0 on a non-success code, a parse error or a network
 * failure.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.CertificationInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDriverActivityPresenter extends Presenter<AuthDriverActivity> {
    public void loadCompanyAuth(String mCreateId) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", mCreateId);
        JLog.e(LhjUtlis.ReturnUrl("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params));
        // Dismissed in onSuccess after parsing and in onFailure.
        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // resultCode is checked before Gson runs, and then the envelope's own
                    // isSuccess is checked again; if that second check fails, nothing is shown and
                    // no toast appears.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<CertificationInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<CertificationInfo>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    } else {
                        // Only the non-success path reads message, so a failed reply without one
                        // falls through to the parse-error toast.
                        String message = jsonObj.getString("message");
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Placed after the try so both the parsed path and the JSONException path close
                // the dialog.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("加载失败");
            }
        });
    }

    public void loadCompanyHisCount(String mCreateId) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", mCreateId);
        JLog.e(LhjUtlis.ReturnUrl("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?queryHistoryOrderTotal", params));
        App.post("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?queryHistoryOrderTotal", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Deserialized into the same CertificationInfo type, of which only
                        // order_total_num is read.
                        Response<CertificationInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<CertificationInfo>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            String num = responseEntity.value.getOrder_total_num();
                            // A null or empty count becomes 0, so the label shows zero trades
                            // instead of an empty number.
                            getView().setHisCount(num == null || num.equals("") ? "0" : num);
                        }
                    } else {
                        // A non-success code shows 0 rather than an error toast, so this request
                        // stays silent.
                        getView().setHisCount("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().setHisCount("0");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network failure also shows 0, with no toast.
                getView().setHisCount("0");
            }
        });
    }

    public void loadCompanyAvgScore(String mCreateId) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", mCreateId);
        JLog.e(LhjUtlis.ReturnUrl("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?queryCompanyInfo", params));
        App.post("https://api.logistics.example/platform/wlApp/appCompanyUserController.do?queryCompanyInfo", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<CertificationInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<CertificationInfo>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            // avg_score travels as text and is parsed with Float.valueOf in the
                            // view, so the fallback here must be a numeric string.
                            String num = responseEntity.value.getAvg_score();
                            getView().setAvgScore(num == null || num.equals("") ? "0" : num);
                        }
                    } else {
                        // The same silent 0 fallback as the count request.
                        getView().setAvgScore("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().setAvgScore("0");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().setAvgScore("0");
            }
        });
    }
}
