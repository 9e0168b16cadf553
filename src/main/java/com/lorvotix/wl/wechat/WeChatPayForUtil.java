/*
 * Starts a WeChat payment as soon as it is constructed: the constructor stores the context and the
 * parameter map, creates the WeChat API object, then submits. If the WeChat app is not installed,
 * it only shows a toast saying so. Otherwise it builds a PayReq from the map's entries and sends
 * it to WeChat.
 */
package com.lorvotix.wl.wechat;

import android.content.Context;
import android.widget.Toast;

import com.jiongbull.jlog.JLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeChatPayForUtil {
    private Context mcontext;
    private Map<String, String> mMap;
    private IWXAPI api;
    public WeChatPayForUtil(Context context, Map<String, String> map) {
        mcontext = context;
        mMap = map;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Must run after api is assigned, since the submit step calls it.
        sumbitApply();
    }

    private void sumbitApply() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mcontext, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            // Keys are read exactly as spelled here, mixing cases, and a missing key leaves that
            // field null.
            req.partnerId = mMap.get("partnerId");
            req.prepayId = mMap.get("prepayid");
            req.nonceStr = mMap.get("noncestr");
            req.timeStamp = mMap.get("timestamp");

            req.packageValue = "Sign=WXPay";
            req.sign = mMap.get("sign");
            req.extData = "app data";
            JLog.e( "微信支付payfor："+req.toString());
            api.sendReq(req);
        }
    }

}
