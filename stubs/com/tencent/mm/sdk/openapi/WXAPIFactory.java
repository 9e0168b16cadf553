// Stand-in for the WeChat SDK (billing): a pay request is answered "cancelled" (-2) unless a test called answerPaidForTest(true).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * sendReq(PayReq) answers the way the WeChat client does: it starts the app's
 * wxapi.WXPayEntryActivity, whose handleIntent then calls onResp with the pay answer.
 */
public class WXAPIFactory {
    private static final String ERR_CODE = "stand_in_wx_errCode";
    private static volatile boolean paid;

    /** Test-only: true makes every later WeChat payment answer paid (errCode 0). */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                Intent i = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, paid ? 0 : -2);
                if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
                handler.onResp(new BaseResp(ConstantsAPI.COMMAND_PAY_BY_WX, intent.getIntExtra(ERR_CODE, -2)));
                return true;
            }
        };
    }
}
