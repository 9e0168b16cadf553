package com.lorvotix.wl.model;

/**
 * Holds the current location; null until one is known.
 */
public class LocationModel {
    private static final LocationModel instance = new LocationModel();

    public static LocationModel getInstance() {
        return instance;
    }

    private Location curLocation;

    public Location getCurLocation() {
        return curLocation;
    }
}
