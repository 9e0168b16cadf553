/*
 * On each broadcast it receives, logs the event and asks the WeChat SDK factory to create an API
 * object for the receiving context.
 */
package com.lorvotix.wl.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jiongbull.jlog.JLog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JLog.e( "AppRegister-register");
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }
}
