package com.lorvotix.wl.model;

/**
 * An entry of a pick list read from assets; flag is "true" when picked.
 */
public class WeightUnit {
    private String id;
    private String name;
    private String flag;

    public WeightUnit(String id, String name, String flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
