package com.lorvotix.wl.model;

/**
 * An entry of a pick list read from assets; flag is "true" when picked.
 */
public class FlagItem {
    private String id;
    private String name;
    private String flag;

    public FlagItem(String id, String name, String flag) {
        this.id = id;
        this.name = name;
        this.flag = flag;
    }

    public String getId() {
        return id;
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
