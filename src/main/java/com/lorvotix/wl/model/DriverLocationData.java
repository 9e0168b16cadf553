/*
 * Latitude and longitude stay strings, so map code must parse them. Serializable lets points
 * travel in a Bundle.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

/**
 * One point of a driver's track (DriverLocationInfo.locationList).
 */
public class DriverLocationData implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
