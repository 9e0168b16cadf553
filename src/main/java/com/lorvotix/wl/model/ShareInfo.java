/*
 * Holds eight getter-only strings: sender name and phone, send and receive addresses, weight, car
 * size, car model and order data. Any text built from them must allow for null, since a missing
 * source field stays null.
 */
package com.lorvotix.wl.model;

public class ShareInfo {
    private String send_name;
    private String send_tel;
    private String send_address;
    private String receive_address;
    private String weight;
    private String car_size;
    private String car_model;
    private String order_data;

    public String getSend_name() {
        return send_name;
    }

    public String getSend_tel() {
        return send_tel;
    }

    public String getSend_address() {
        return send_address;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public String getWeight() {
        return weight;
    }

    public String getCar_size() {
        return car_size;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getOrder_data() {
        return order_data;
    }
}
