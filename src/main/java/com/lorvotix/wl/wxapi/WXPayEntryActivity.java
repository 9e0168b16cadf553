/*
 * Receives WeChat payment results. On creation, and on each new intent, it hands the intent to the
 * WeChat API, which calls back into this handler. For pay responses, error codes 0, -1 and -2 are
 * each logged and posted on the RxBus as an event with message "Wechat" and the code as a string,
 * after which the activity finishes. Other codes and other response types are only logged, and the
 * activity stays open.
 */
package com.lorvotix.wl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.model.EventBusEntity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Keeps getIntent in step with the newest callback intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    @Override
    public void onResp(BaseResp resp) {
        JLog.e( "WX:", ""+resp.toString());
        JLog.e( "WX:", ""+resp.errCode);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Example: a successful payment posts msg "Wechat" with data "1", then closes this
                // screen.
                case 0://成功
                    JLog.e("支付提示", "支付成功");
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.setMsg("Wechat");
                    eventBusEntity.setData("1");
                    RxBus.getDefault().post(eventBusEntity);
                    finish();
                    break;
                case -1: //失败
                    JLog.e("微信支付", "微信支付失败");
                    EventBusEntity eventBusEntity1 = new EventBusEntity();
                    eventBusEntity1.setMsg("Wechat");
                    eventBusEntity1.setData("-1");
                    RxBus.getDefault().post(eventBusEntity1);
                    finish();
                    break;
                case -2: //用户取消
                    JLog.e("支付提示", "支付取消111");
                    EventBusEntity eventBusEntity2 = new EventBusEntity();
                    eventBusEntity2.setMsg("Wechat");
                    eventBusEntity2.setData("-2");
                    RxBus.getDefault().post(eventBusEntity2);
                    finish();
                    break;
            }
        }
    }
}
