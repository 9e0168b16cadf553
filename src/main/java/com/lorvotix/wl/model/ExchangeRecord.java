/*
 * Holds one shop exchange as private strings with getters only. It covers the goods (goods_name,
 * productName, image, score, price, goodsNumber), the creation time, the exchange type and code,
 * the waybill type and number, and a remark. Nothing in the class can change a record after
 * reflection fills it. score and price stay text, so any arithmetic or sorting on them needs
 * parsing first.
 */
package com.lorvotix.wl.model;

public class ExchangeRecord {
    private String ID;
    private String goods_name;
    private String productName;
    private String goods_image;
    private String score;
    private String price;
    private String goodsNumber;
    private String createTime;
    private String exchangeType;
    private String exchangeCode;
    private String waybillType;
    private String waybillNumber;
    private String remark;

    public String getID() {
        return ID;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getProductName() {
        return productName;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public String getWaybillNumber() {
        return waybillNumber;
    }

    public String getRemark() {
        return remark;
    }
}
