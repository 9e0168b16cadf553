/*
 * Holds one points-shop item: ID, name, image, score, price, remark and goodsNumber as strings,
 * plus a list of items of the same type. Only bannerList has a setter, so it is the one field code
 * can change after the object is mapped.
 */
package com.lorvotix.wl.model;

import java.util.List;

/**
 * A shop item. The first row of the shop list is an empty one that carries the banner items.
 */
public class IntegralGoodsInfo {
    private String ID;
    private String goods_name;
    private String goods_image;
    private String score;
    private String price;
    private String remark;
    private String goodsNumber;
    /**
     * Nothing here initializes the list, so it stays null until set, and readers must check for
     * null before iterating.
     */
    private List<IntegralGoodsInfo> bannerList;

    public String getID() {
        return ID;
    }

    public String getGoods_name() {
        return goods_name;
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

    public String getRemark() {
        return remark;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public List<IntegralGoodsInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<IntegralGoodsInfo> bannerList) {
        this.bannerList = bannerList;
    }
}
