/*
 * Holds only an address string, read through its single getter.
 */
package com.lorvotix.wl.model;

public class CompayInfo {
    private String address;

    public String getAddress() {
        return address;
    }
}
