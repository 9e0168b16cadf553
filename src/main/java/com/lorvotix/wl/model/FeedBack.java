package com.lorvotix.wl.model;

/**
 * A feedback type from feed_back_type.json; flag is "true" when picked.
 */
public class FeedBack {
    private String id;
    private String name;
    private String flag;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
