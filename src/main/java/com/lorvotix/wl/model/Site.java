/*
 * Set-only: province, city, region and the int type can be written, but the class has no getters.
 * type defaults to 0 until setType runs.
 */
package com.lorvotix.wl.model;

/**
 * The place picked in CitySelectView.
 */
public class Site {
    private String province;
    private String city;
    private String region;
    private int type;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(int type) {
        this.type = type;
    }
}
