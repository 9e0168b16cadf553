/*
 * Sends one feedback submission to the server as a GET with query parameters and reacts to the
 * JSON reply, with a progress dialog shown while it runs. Every user-supplied value goes through
 * encode before it is appended; the user id and user type are appended as they are. A reply whose
 * resultCode is SUCCESS, ignoring case, closes the feedback screen; other replies only toast the
 * server message.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 意见反馈界面逻辑
 */

public class HuoZhuFeedBackActivityPresenter extends Presenter<HuoZhuFeedBackActivity> {

    public void yijianfankui(String order_id, String typeId, String content_ed, String phone_ed) {
        String url = "https://www.wlzg.net/lorvotix_platform/aPPLzxWxCompanyFeedBackController.do?doSaveFeedBack"
                + "&userId=" + UserManager.newInstance().getUserId()
                + "&userType=company" + "&orderNo=" + encode(order_id)//订单号
                + "&feedType=" + encode(typeId)//反馈类型
                + "&feedContent=" + encode(content_ed)//内容
                + "&contactWay=" + encode(phone_ed);//手机或邮箱
        JLog.e(url);
        // The dialog is dismissed in both callbacks, including after a JSON parse error.
        getView().getExpansion().showProgressDialog("提交中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The server message is toasted before the status is checked, so it shows on
                    // success and failure alike.
                    JUtils.Toast(jsonObj.getString("message"));
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().finish();
                    }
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
                JUtils.Toast("提交失败哦");

            }
        });
    }

    /**
     * 参数编码，防止内容中的特殊字符破坏URL
     */
    static String encode(String value) {
        try {
            // String.valueOf turns a null argument into the text null, so a missing order id is
            // sent as that word instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback, which returns the raw text unencoded,
            // is not expected to run.
            return String.valueOf(value);
        }
    }
}
