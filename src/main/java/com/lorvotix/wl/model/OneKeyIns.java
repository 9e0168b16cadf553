/*
 * Holds thirteen getter-only strings: order_no, car_no, weight, goods_type, the full send and
 * receive addresses, the send and receive province, city and district as separate fields, and
 * order_data. Each value is returned exactly as mapped, so a form filled from it must handle null
 * for any missing field.
 */
package com.lorvotix.wl.model;

/**
 * An order taken over into an insurance form.
 */
public class OneKeyIns {
    private String order_no;
    private String car_no;
    private String weight;
    private String goods_type;
    private String send_address;
    private String receive_address;
    private String send_provice;
    private String send_city;
    private String send_district;
    private String receive_provice;
    private String receive_city;
    private String receive_district;
    private String order_data;

    public String getOrder_no() {
        return order_no;
    }

    public String getCar_no() {
        return car_no;
    }

    /**
     * Weight is text, so a numeric form field must parse it and handle empty or null values before
     * converting.
     */
    public String getWeight() {
        return weight;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getSend_address() {
        return send_address;
    }

    public String getReceive_address() {
        return receive_address;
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

    public String getReceive_provice() {
        return receive_provice;
    }

    public String getReceive_city() {
        return receive_city;
    }

    public String getReceive_district() {
        return receive_district;
    }

    public String getOrder_data() {
        return order_data;
    }
}
