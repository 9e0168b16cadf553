// Stand-in for the WeChat SDK's BaseResp: the WeChat client's answer (errCode 0 done, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BaseResp{type=" + type + ", errCode=" + errCode + "}";
    }
}
