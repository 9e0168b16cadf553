/*
 * Holds one truck entry as sixteen private strings with getters only: ID, paidOrderId, the user's
 * name, head image and phone, the car's number, model and length, driverLevel, two addresses,
 * distance, two timestamps, and the send and receive addresses. There is no constructor or setter,
 * so only reflection fills it, and any field missing from the source stays null.
 */
package com.lorvotix.wl.model;

public class FindTruckItem {
    private String ID;
    private String paidOrderId;
    private String user_name;
    private String user_head;
    private String mobile_tel;
    private String car_no;
    private String car_model;
    private String car_length;
    private String driverLevel;
    private String address;
    private String currentAddress;
    /**
     * Distance is text, so sorting it as a string misorders values: "10" sorts before "9" and
     * "9.5". Parse it before comparing.
     */
    private String distance;
    private String locationTime;
    private String createTime;
    private String send_address;
    private String receive_address;

    public String getID() {
        return ID;
    }

    public String getPaidOrderId() {
        return paidOrderId;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCar_length() {
        return car_length;
    }

    public String getDriverLevel() {
        return driverLevel;
    }

    public String getAddress() {
        return address;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getDistance() {
        return distance;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSend_address() {
        return send_address;
    }

    public String getReceive_address() {
        return receive_address;
    }
}
