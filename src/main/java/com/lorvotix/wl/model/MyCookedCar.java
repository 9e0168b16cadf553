/*
 * Holds thirteen string fields: driver_id, user name, head image and phone, the car's number,
 * model, length, weight and image, driverLevel, status, and the two coordinates. status is the
 * only field with a setter, so it is the one value screens can change in place; the others stay as
 * they were when mapped. The coordinates are strings and must be parsed before use on a map.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

/**
 * A followed driver with his truck. Serializable: it travels as the "mcc" extra.
 */
public class MyCookedCar implements Serializable {
    private String driver_id;
    private String user_name;
    private String user_head;
    private String mobile_tel;
    private String car_no;
    private String car_model;
    private String car_length;
    private String car_weight;
    private String car_image;
    private String driverLevel;
    /**
     * A string, so comparisons must use equals; == compares references and can fail for equal
     * text.
     */
    private String status;
    private String longitude;
    private String latitude;

    public String getDriver_id() {
        return driver_id;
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

    public String getCar_weight() {
        return car_weight;
    }

    public String getCar_image() {
        return car_image;
    }

    public String getDriverLevel() {
        return driverLevel;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only mutator. It changes just this instance, and no validation of the value is done.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
