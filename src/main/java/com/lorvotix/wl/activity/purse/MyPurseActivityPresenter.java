/*
 * Sends the wallet screen's three server requests through App.post, each carrying the current user
 * id, and writes the results directly into the attached MyPurseActivity. Each reply is first
 * parsed with org.json and is treated as successful only when resultCode equals SUCCESS, ignoring
 * case. myCashMoney fills the balance label. queryTraPwd caches the password status in the
 * activity and, in tap mode, opens the password page. CheckGuaranteeStatue chooses between the
 * deposit payment page and the refund dialog.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.shipper.GuaranteeJinActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.GuaranteeInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPurseActivityPresenter extends Presenter<MyPurseActivity> {
    /**
     * 账户余额
     */
    public void myCashMoney() {

        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());

        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/api/wlApp/appWlOrderController.do?doQueryUserAccount", params));
        App.post("https://platform.example/api/wlApp/appWlOrderController.do?doQueryUserAccount", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws when resultCode, message or value is absent, so such a
                    // reply lands in the catch and shows the parse-error toast without touching
                    // the balance.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    // On success the value is shown unformatted; otherwise the server's message is
                    // toasted and the previous balance stays.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().my_purse_money.setText( value );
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
                JUtils.Toast("账户余额获取失败");
            }

        });
    }
    /**
     * 查询支付密码状态，type为1时根据结果打开交易密码页面
     */
    public void queryTraPwd(int type) {

        // type 1 comes from a grid tap and is the only mode that opens pages or shows toasts; 0,
        // or any other value, makes a silent refresh like the start-up and RxBus calls.
        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");

        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/api/appOrderController.do?doQueryPayPassWord", params));
        App.post("https://platform.example/api/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    //缓存交易密码的状态
                    getView().traPwdtype=value;
                    // traPwdtype was already overwritten just above, before resultCode is checked,
                    // so even a non-success reply replaces the cached status. Only a tap-triggered
                    // SUCCESS goes on: "0" or "1" opens TransactionPwdActivity, and any other
                    // value toasts message and value joined together.
                    if (type==1){
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            if (value.equals("0")){
                                TransactionPwdActivity.luanchActivity(getView(),value);
                            }else if (value.equals("1")){
                                TransactionPwdActivity.luanchActivity(getView(),value);
                            }else {
                                JUtils.Toast(message+value);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and network errors are reported only for tap-triggered queries, so the
                    // background refreshes show nothing.
                    if (type==1){
                    JUtils.Toast("数据解析异常");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (type==1){
                JUtils.Toast("查询支付密码失败");
                }
            }

        });
    }
    /**
     * 保证金查询
     */
    public void CheckGuaranteeStatue() {
        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // The user id is sent under both userId and ID.
        params.put("ID", UserManager.newInstance().getUserId());

        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/api/wlApp/appCompanyUserController.do?queryCompanyOtherEnsureMoney", params));
        App.post("https://platform.example/api/wlApp/appCompanyUserController.do?queryCompanyOtherEnsureMoney", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                        // The reply is parsed twice: once by org.json for resultCode, then by Gson
                        // into Response<GuaranteeInfo>. That response's isSuccess check must also
                        // pass before anything opens.
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            Response<GuaranteeInfo> responseEntity = new Gson().fromJson(t, new
                                    TypeToken<Response<GuaranteeInfo>>() {}.getType());
                        if (responseEntity.isSuccess()) {
                            // Any is_pay_ensure other than "y" opens GuaranteeJinActivity; "y"
                            // shows the activity's refund dialog.
                            if (!responseEntity.value.getIs_pay_ensure().equals("y")) {//没有缴纳保证金
                                GuaranteeJinActivity.luanchActivity(getView());
                            } else {
                                getView().TuikuanBaozJin();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            // Network failures, like non-success replies, end without any message to the user.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

        });
    }

}
