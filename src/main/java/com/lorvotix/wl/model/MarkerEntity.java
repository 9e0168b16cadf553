/*
 * Holds ten getter-only strings for one truck and its user: ID, name, head image, plate, model,
 * length, latitude, longitude, location time and distance. Because the whole object is stored as
 * JSON text, any field added here grows every marker's text. Reading it back needs the same field
 * names.
 */
package com.lorvotix.wl.model;

/**
 * A truck on the map; its JSON is kept as the marker's snippet.
 */
public class MarkerEntity {
    private String ID;
    private String user_name;
    private String user_head;
    private String car_no;
    private String car_model;
    private String car_length;
    private String latitude;
    private String longitude;
    private String locationTime;
    private String distance;

    public String getID() {
        return ID;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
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

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getDistance() {
        return distance;
    }
}
