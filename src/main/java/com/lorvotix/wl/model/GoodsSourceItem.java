/*
 * Holds one goods-source list record as a flat set of String properties. Each property is read and
 * written through a getter and setter pair that stores and returns the value unchanged. The fields
 * are independent: setting one never touches another, and nothing is derived or cached. Only
 * is_insurer and driverMobile start as empty strings, and every other field is null until its
 * setter runs. The class implements Serializable and no field is static or transient, so Java
 * object serialization writes every field. toString is the one method that reads many fields at
 * once, and it renders them as name='value' pairs.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

//货源列表item
public class GoodsSourceItem implements Serializable {
    /**
     * Every field here is a String, so identifiers, amounts, dates and flags all arrive as text.
     * Any parsing or comparison is done by the code that reads them, and a fresh instance holds
     * null here.
     */
    private String ID;
    private String order_no;
    private String order_data;
    private String send_provice;
    private String loading_img;
    private String loading_date;
    private String loading_status;
    private String freight_status;
    private String freight_way;
    private String freight_type;
    private String cash_status;
    private String driver_user;
    private String user_image;

    /**
     * The sender address is split over send_provice, send_city, send_district and send_address,
     * and each setter takes its part on its own. Nothing checks that the parts describe the same
     * place or joins them into one line.
     */
    private String send_city;
    private String send_district;
    private String send_address;
    private String send_name;
    private String send_tel;
    /**
     * The receiver address mirrors the sender block field for field, and each part is set and read
     * on its own with no cross-check.
     */
    private String receive_provice;
    private String receive_city;
    private String receive_district;
    private String receive_address;
    private String receive_name;
    private String receive_tel;
    private String goods_type;
    /**
     * volume and weight are kept as text such as "2.5". The class accepts any string, including an
     * empty or non-numeric one, so callers must parse the value and handle a failed parse.
     */
    private String volume;
    private String weight;
    private String car_model;
    private String car_size;
    private String status;
    private String remarks;
    /**
     * goods_cost, freight and info_fee are separate amount strings. Nothing here adds them up or
     * keeps them consistent, so any total has to be computed by the reader.
     */
    private String goods_cost;
    private String freight;
    private String info_fee;
    private String is_fee;
    private String pay_type;
    /**
     * Initialized to an empty string, unlike most fields, so getIs_insurer returns "" rather than
     * null on a fresh instance and toString shows is_insurer=''.
     */
    private String is_insurer = "";
    private String org_id;
    private String org_name;
    private String create_id;
    private String create_name;
    private String create_date;
    /**
     * is_arrive, arrive_date, arrive_map and arrive_mark are set independently, so a record can
     * carry an arrive_date while is_arrive is still null. Readers should not assume that one
     * implies another.
     */
    private String is_arrive;
    private String arrive_date;
    private String arrive_map;
    private String arrive_mark;
    /**
     * createTime, create_date and goodsCreateDate are three distinct text fields with no shared
     * format or link, and setting one leaves the others as they were.
     */
    private String createTime;
    private String operate_type;
    private String is_order;
    private String goodsId;
    private String goodsCreateDate;
    private String user_name;
    private String car_no;
    private String company;
    private String compId;
    /**
     * Also defaults to an empty string, so getDriverMobile on a fresh object returns "" and
     * toString shows driverMobile=''. After setDriverMobile(null), the getter returns null and
     * toString prints 'null'.
     */
    private String driverMobile = "";

    /**
     * Most fields from loading_img through user_image (all but driver_user), plus driverMobile,
     * have their getter and setter side by side here. Every other field has its setter in one long
     * run below and its getter in a later run, so changing one of those fields means editing two
     * distant places.
     */
    public String getLoading_img() {
        return loading_img;
    }

    public void setLoading_img(String loading_img) {
        this.loading_img = loading_img;
    }

    public String getLoading_date() {
        return loading_date;
    }

    public void setLoading_date(String loading_date) {
        this.loading_date = loading_date;
    }

    public String getLoading_status() {
        return loading_status;
    }

    public void setLoading_status(String loading_status) {
        this.loading_status = loading_status;
    }

    public String getFreight_status() {
        return freight_status;
    }

    public void setFreight_status(String freight_status) {
        this.freight_status = freight_status;
    }

    public String getFreight_way() {
        return freight_way;
    }

    public void setFreight_way(String freight_way) {
        this.freight_way = freight_way;
    }

    public String getFreight_type() {
        return freight_type;
    }

    public void setFreight_type(String freight_type) {
        this.freight_type = freight_type;
    }

    public String getCash_status() {
        return cash_status;
    }

    public void setCash_status(String cash_status) {
        this.cash_status = cash_status;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    /**
     * Setters from here on store their argument exactly as passed, with no trimming, validation or
     * null check. They return void, so calls cannot be chained, and the matching getters begin
     * later at getID.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public void setSend_provice(String send_provice) {
        this.send_provice = send_provice;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public void setSend_district(String send_district) {
        this.send_district = send_district;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public void setSend_tel(String send_tel) {
        this.send_tel = send_tel;
    }

    public void setReceive_provice(String receive_provice) {
        this.receive_provice = receive_provice;
    }

    public void setReceive_city(String receive_city) {
        this.receive_city = receive_city;
    }

    public void setReceive_district(String receive_district) {
        this.receive_district = receive_district;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setReceive_tel(String receive_tel) {
        this.receive_tel = receive_tel;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCar_size(String car_size) {
        this.car_size = car_size;
    }

    /**
     * status is free text, and a setter call can move it to any value, including null. Nothing in
     * this class enforces which values may follow which.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setGoods_cost(String goods_cost) {
        this.goods_cost = goods_cost;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setInfo_fee(String info_fee) {
        this.info_fee = info_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Passing null replaces the empty-string default with null. After such a call, code that
     * relied on getIs_insurer never being null can no longer rely on it.
     */
    public void setIs_insurer(String is_insurer) {
        this.is_insurer = is_insurer;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setCreate_id(String create_id) {
        this.create_id = create_id;
    }

    public void setCreate_name(String create_name) {
        this.create_name = create_name;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setIs_arrive(String is_arrive) {
        this.is_arrive = is_arrive;
    }

    public void setArrive_date(String arrive_date) {
        this.arrive_date = arrive_date;
    }

    public void setArrive_map(String arrive_map) {
        this.arrive_map = arrive_map;
    }

    public void setArrive_mark(String arrive_mark) {
        this.arrive_mark = arrive_mark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public void setDriver_user(String driver_user) {
        this.driver_user = driver_user;
    }

    public void setIs_order(String is_order) {
        this.is_order = is_order;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsCreateDate(String goodsCreateDate) {
        this.goodsCreateDate = goodsCreateDate;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    /**
     * Getters hand back the stored reference. Because String is immutable, a caller cannot change
     * this object through the returned value.
     */
    public String getID() {
        return ID;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_data() {
        return order_data;
    }

    public String getSend_provice() {
        return send_provice;
    }

    public String getSend_city() {
        return send_city;
    }

    public String getSend_district() {
        return send_district;
    }

    public String getSend_address() {
        return send_address;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_tel() {
        return send_tel;
    }

    public String getReceive_provice() {
        return receive_provice;
    }

    public String getReceive_city() {
        return receive_city;
    }

    public String getReceive_district() {
        return receive_district;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_tel() {
        return receive_tel;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCar_size() {
        return car_size;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getGoods_cost() {
        return goods_cost;
    }

    public String getFreight() {
        return freight;
    }

    public String getInfo_fee() {
        return info_fee;
    }

    public String getIs_fee() {
        return is_fee;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getIs_insurer() {
        return is_insurer;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getCreate_id() {
        return create_id;
    }

    public String getCreate_name() {
        return create_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getIs_arrive() {
        return is_arrive;
    }

    public String getArrive_date() {
        return arrive_date;
    }

    public String getArrive_map() {
        return arrive_map;
    }

    public String getArrive_mark() {
        return arrive_mark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperate_type() {
        return operate_type;
    }

    public String getDriver_user() {
        return driver_user;
    }

    public String getIs_order() {
        return is_order;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsCreateDate() {
        return goodsCreateDate;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCompany() {
        return company;
    }

    public String getCompId() {
        return compId;
    }

    /**
     * Builds one line of the form GoodsSourceItem{ID='…', order_no='…', …, driverMobile='…'},
     * starting with ID and ending with driverMobile. It reads fields directly and changes no
     * state.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the word null. A fresh instance on which
        // only setID("7") was called prints ID='7', order_no='null', and so on, with is_insurer=''
        // and driverMobile='' from their defaults. Quote characters inside a value are copied as
        // they are.
        return "GoodsSourceItem{" +
                "ID='" + ID + '\'' +
                ", order_no='" + order_no + '\'' +
                ", order_data='" + order_data + '\'' +
                ", send_provice='" + send_provice + '\'' +
                ", user_image='" + user_image + '\'' +

                ", send_city='" + send_city + '\'' +
                ", send_district='" + send_district + '\'' +
                ", send_address='" + send_address + '\'' +
                ", send_name='" + send_name + '\'' +
                ", send_tel='" + send_tel + '\'' +
                ", receive_provice='" + receive_provice + '\'' +
                ", receive_city='" + receive_city + '\'' +
                ", receive_district='" + receive_district + '\'' +
                ", receive_address='" + receive_address + '\'' +
                ", receive_name='" + receive_name + '\'' +
                ", receive_tel='" + receive_tel + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", volume='" + volume + '\'' +
                ", weight='" + weight + '\'' +
                ", car_model='" + car_model + '\'' +
                ", car_size='" + car_size + '\'' +
                ", status='" + status + '\'' +
                ", remarks='" + remarks + '\'' +
                ", goods_cost='" + goods_cost + '\'' +
                ", freight='" + freight + '\'' +
                ", info_fee='" + info_fee + '\'' +
                ", is_fee='" + is_fee + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", is_insurer='" + is_insurer + '\'' +
                ", org_id='" + org_id + '\'' +
                ", org_name='" + org_name + '\'' +
                ", create_id='" + create_id + '\'' +
                ", create_name='" + create_name + '\'' +
                ", create_date='" + create_date + '\'' +
                ", is_arrive='" + is_arrive + '\'' +
                ", arrive_date='" + arrive_date + '\'' +
                ", arrive_map='" + arrive_map + '\'' +
                ", arrive_mark='" + arrive_mark + '\'' +
                ", createTime='" + createTime + '\'' +
                ", operate_type='" + operate_type + '\'' +
                ", driver_user='" + driver_user + '\'' +
                ", is_order='" + is_order + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsCreateDate='" + goodsCreateDate + '\'' +
                ", user_name='" + user_name + '\'' +
                ", car_no='" + car_no + '\'' +
                ", company='" + company + '\'' +
                ", compId='" + compId + '\'' +
                ", driverMobile='" + driverMobile + '\'' +
                '}';
    }
}
