/*
 * Sends three kinds of payout requests for the bound CashMoneyActivity: a deposit refund, a plain
 * withdrawal, and a single-order withdrawal that also carries an order number, token and pay
 * password. Each method builds form params from the current user's id and the receiving bank
 * account details, shows a progress dialog, and posts through App.post. On a resultCode of SUCCESS
 * it shows a notice dialog whose confirm button finishes the activity. The server's message is
 * toasted whether or not the call succeeded, and the progress dialog is dismissed in both the
 * success and failure callbacks. The refund path also clears the stored pay-ensure flag and posts
 * a "guarantee" event on EventBus, while the single-order path posts a refresh event on RxBus.
 */
package com.lorvotix.wl.activity.purse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class CashMoneyActivityPresenter extends Presenter<CashMoneyActivity> {

    /**
     * 押金退款
     */
    public void companyRefund(String recvAccNo, String recvAccName, String bankNo, String bankName, final String money) {
        // All three methods send these same six base fields. The amount string is passed through
        // as given, so any formatting or validation must happen before this call.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("recvAccNo", recvAccNo);
        params.put("recvAccName", recvAccName);
        params.put("bankNo", bankNo);
        params.put("bankName", bankName);
        params.put("amount", money);

        String url = "https://www.platform.example/app_platform/appLzxCompanyRefundBZJController.do?doCompanyShareRed";

        JLog.e(LhjUtlis.ReturnUrl(url, params));
        // The dialog opened here is closed in both onSuccess and onFailure, so any new exit path
        // added to the callback must dismiss it too.
        getView().getExpansion().showProgressDialog("正在退款...");
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);

                try {
                    // Both getString calls throw JSONException when resultCode or message is
                    // absent. That lands in the catch below, which toasts a parse error instead of
                    // the server message; the dismiss after the catch still runs.
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The comparison ignores case, so "success" also counts. Any other code skips
                    // the dialog and leaves the activity open, with only the toast shown.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The cached user is changed and saved before the event is posted, so
                        // subscribers reacting to "guarantee" read the cleared flag from
                        // UserManager.
                        UserInfoData userInfoData = UserManager.newInstance().getUser();
                        userInfoData.setIs_pay_ensure("n");
                        UserManager.newInstance().setUserInfo(userInfoData);
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("guarantee");
                        EventBus.getDefault().post(ebe);

                        // The dialog is built on the activity itself, and the activity is finished
                        // only when the user taps confirm, not when the response arrives.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
                        builder.setMessage("退款到账时间为24小时，请您耐心等待，如有问题请及时联系客服13000000000");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getView().finish();
                            }
                        });

                        builder.create().show();
                    }
                    // This runs for every parsed response, so on SUCCESS the server message toast
                    // appears alongside the notice dialog.
                    JUtils.Toast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A transport failure gives a fixed toast; errorNo and strMsg are not shown to the
                // user.
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("退款失败");
            }
        });
    }

    /**
     * 提现
     */
    public void companyCash(String recvAccNo, String recvAccName, String bankNo, String bankName, final String money) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("recvAccNo", recvAccNo);
        params.put("recvAccName", recvAccName);
        params.put("bankNo", bankNo);
        params.put("bankName", bankName);
        params.put("amount", money);

        String url = "https://www.platform.example/app_platform/appOrderController.do?doCompanyShareRed";

        JLog.e(LhjUtlis.ReturnUrl(url, params));
        getView().getExpansion().showProgressDialog("正在提交...");
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);

                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // Unlike the refund, a success here leaves the stored user untouched and posts
                    // no event; only the notice dialog and the toast follow.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
                        builder.setMessage("提现到账时间为24小时，请您耐心等待，如有问题请及时联系客服13000000000");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getView().finish();
                            }
                        });

                        builder.create().show();
                    }
                    JUtils.Toast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("提交失败");
            }
        });
    }

    /**
     * 单票提现，需支付密码
     */
    public void companyDanPiaoCash(String recvAccNo, String recvAccName, String bankNo, String bankName, final String money, String orderNo,
                                   String token, String payPassWord) {
        // Carries the same six base fields as the other two methods, plus orderNo, token and
        // payPassWord.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("recvAccNo", recvAccNo);
        params.put("recvAccName", recvAccName);
        params.put("bankNo", bankNo);
        params.put("bankName", bankName);
        params.put("amount", money);
        params.put("orderNo", orderNo);
        params.put("token", token);
        params.put("payPassWord", payPassWord);

        String url = "https://www.platform.example/app_platform/appOrderController.do?doGetCash_Company";

        // params carry the token and pay password, so only the url is logged
        JLog.e(url);
        getView().getExpansion().showProgressDialog("正在提交...");
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);

                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("ConfirmFregihtFresh");
                        ebe.setData(getView().todoType + "");
                        // This goes through RxBus, not the EventBus used by companyRefund, so only
                        // RxBus subscribers receive it.
                        RxBus.getDefault().post(ebe);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getView());
                        builder.setMessage("提现到账时间为24小时，请您耐心等待，如有问题请及时联系客服13000000000");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getView().finish();
                            }
                        });

                        builder.create().show();
                    }
                    JUtils.Toast(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("提现失败");
            }
        });
    }
}
