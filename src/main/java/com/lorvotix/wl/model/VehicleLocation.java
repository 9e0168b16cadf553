package com.lorvotix.wl.model;

import java.io.Serializable;

/**
 * Where a truck is. Serializable: it travels as the "vehicleLocation" extra.
 */
public class VehicleLocation implements Serializable {
    private String latitude;
    private String longitude;
    private String address;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
