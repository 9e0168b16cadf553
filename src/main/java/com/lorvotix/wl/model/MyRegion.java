/*
 * Holds three strings with setters. id and name can also be read back, but parent_id has no
 * getter, so only code reading the field directly, such as a reflective mapper, sees it.
 */
package com.lorvotix.wl.model;

/**
 * A province, city or district of the region data.
 */
public class MyRegion {
    private String id;
    private String name;
    private String parent_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
