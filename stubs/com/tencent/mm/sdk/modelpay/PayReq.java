// Stand-in for the WeChat SDK's PayReq: the pay order handed to the WeChat client.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;

    @Override
    public String toString() {
        return "PayReq{partnerId=" + partnerId + ", prepayId=" + prepayId + "}";
    }
}
