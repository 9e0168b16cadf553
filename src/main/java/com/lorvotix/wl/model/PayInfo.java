/*
 * Holds five getter-only payment strings: order number, insurance company, goods name, insurance
 * cost and a body text. The cost stays a string, so any calculation must parse it first.
 */
package com.lorvotix.wl.model;

public class PayInfo {
    private String orderNo;
    private String insuranceCompany;
    private String goodsName;
    private String insuranceCost;
    private String body;

    public String getOrderNo() {
        return orderNo;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getInsuranceCost() {
        return insuranceCost;
    }

    public String getBody() {
        return body;
    }
}
