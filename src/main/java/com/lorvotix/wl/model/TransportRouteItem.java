/*
 * Holds one order's route record as plain text. It covers sender and receiver details, cargo,
 * vehicle, fee, organisation and arrival fields, plus latitude, longitude, city and address. Every
 * field is a String, including volume, weight and the money fields. Each getter and setter stores
 * and returns its value unchanged, with no parsing. Only latitude, longitude and city start as
 * empty strings; every other field is null until its setter runs.
 */
package com.lorvotix.wl.model;

/**
 * Unlike the order record in OrderInfo, freight, info_fee and goods_cost here are text, so a
 * caller doing arithmetic must convert them itself and handle null or non-numeric strings.
 */
public class TransportRouteItem {
    private String ID;//订单ID

    /**
     * newCreateDate is its own field, separate from create_date; setting one leaves the other
     * unchanged.
     */
    private String newCreateDate;

    /**
     * Returns "" rather than null until set, because of the initializer on latitude below;
     * getLongitude and getCity behave the same way.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Coordinates stay as text and are never converted here, so their format is exactly what the
     * setter received.
     */
    private String latitude = "";//纬度
    private String longitude = "";//经度

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * city defaults to "" like the coordinates, whereas send_city and receive_city start as null,
     * so the three differ when unset.
     */
    private String city = "";
    public String getNewCreateDate() {
        return newCreateDate;
    }

    public void setNewCreateDate(String newCreateDate) {
        this.newCreateDate = newCreateDate;
    }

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

    /**
     * volume is stored as text: setVolume("2.5") keeps the exact string "2.5", and getVolume
     * returns it without conversion.
     */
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
     * The accessor pair uses the upper-case name STATUS, so this property is read and written only
     * through getSTATUS and setSTATUS.
     */
    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setGoods_cost(String goods_cost) {
        this.goods_cost = goods_cost;
    }

    /**
     * Freight is text as well; setFreight("120.00") keeps the trailing zeros exactly, which a
     * numeric field would drop.
     */
    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setInfo_fee(String info_fee) {
        this.info_fee = info_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public void setIs_insurer(String is_insurer) {
        this.is_insurer = is_insurer;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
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

    /**
     * setIs_arrive changes only is_arrive; arrive_date, arrive_map and arrive_mark are never
     * updated along with it and must each be set on their own.
     */
    public void setArrive_date(String arrive_date) {
        this.arrive_date = arrive_date;
    }

    public void setArrive_map(String arrive_map) {
        this.arrive_map = arrive_map;
    }

    public void setArrive_mark(String arrive_mark) {
        this.arrive_mark = arrive_mark;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    /**
     * address is a field of its own, separate from send_address and receive_address, and none of
     * the three is filled from the others.
     */
    public void setAddress(String address) {
        this.address = address;
    }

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

    /**
     * receive_name and receive_tel start as null, and no method here derives them from the sender
     * fields.
     */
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

    public String getSTATUS() {
        return STATUS;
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

    public String getIs_insurer() {
        return is_insurer;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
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

    public String getOperate_type() {
        return operate_type;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Although declared after the accessors, these fields exist before any method runs; none has
     * an initializer, so each reads back as null until set.
     */
    private String order_no;
    private String order_data;
    private String send_provice;
    private String send_city;
    private String send_district;
    private String send_address;
    private String send_name;
    private String send_tel;
    private String receive_provice;
    private String receive_city;
    private String receive_district;
    private String receive_address;
    private String receive_name;
    private String receive_tel;
    private String goods_type;
    private String volume;
    private String weight;
    private String car_model;
    private String car_size;
    private String STATUS;
    private String remarks;
    private String goods_cost;
    private String freight;
    private String info_fee;
    private String is_fee;
    private String is_insurer;
    private String org_id;
    private String org_name;
    private String create_name;
    private String create_date;
    private String is_arrive;
    private String arrive_date;
    private String arrive_map;
    private String arrive_mark;
    private String operate_type;
    private String car_no;

    private String address;
}
