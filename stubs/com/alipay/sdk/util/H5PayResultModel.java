// Stand-in for the Alipay SDK's H5PayResultModel: the answer of a web payment.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String returnUrl, resultCode;

    public H5PayResultModel(String returnUrl, String resultCode) {
        this.returnUrl = returnUrl;
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }
}
