/*
 * Holds only a city name, read through getCity, with no setter.
 */
package com.lorvotix.wl.model;

public class Location {
    private String city;

    public String getCity() {
        return city;
    }
}
