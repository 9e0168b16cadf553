/*
 * Holds send and receive coordinates as four getter-only latitude and longitude strings, which map
 * code must parse into numbers.
 */
package com.lorvotix.wl.model;

public class LngLatInfo {
    private String sendLat;
    private String sendLng;
    private String receiveLat;
    private String receiveLng;

    public String getSendLat() {
        return sendLat;
    }

    public String getSendLng() {
        return sendLng;
    }

    public String getReceiveLat() {
        return receiveLat;
    }

    public String getReceiveLng() {
        return receiveLng;
    }
}
