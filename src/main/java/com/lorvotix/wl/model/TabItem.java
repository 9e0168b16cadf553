/*
 * Holds the settings for one item: an int stored as ic_res, a Class reference, a name, an int
 * type, an addJourney flag and an info string, all changeable through setters. The three
 * constructors fill growing prefixes of these values. Any field a constructor skips keeps its Java
 * default, except info, which starts as "".
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

public class TabItem implements Serializable {
    public TabItem(int ic_res, Class clzz, String name) {
        this.ic_res = ic_res;
        this.clzz = clzz;
        this.name = name;
    }

    public TabItem(int ic_res, Class clzz, String name,int type) {
        this.ic_res = ic_res;
        this.clzz = clzz;
        this.name = name;
        this.type=type;
    }

    public TabItem(int ic_res, Class clzz, String name ,int type,boolean addJourney,String info) {
        this.ic_res = ic_res;
        this.clzz = clzz;
        this.name = name;
        this.type=type;
        this.addJourney=addJourney;
        this.info=info;
    }
    /**
     * This initializer runs before any constructor body, so the first two constructors leave info
     * as "", and the third replaces it with its argument, even when that is null.
     */
    private  String info="";
    private boolean addJourney;
    private int ic_res;
    private Class clzz;
    private String name;
    private int type;

    public int getIc_res() {
        return ic_res;
    }

    public void setIc_res(int ic_res) {
        this.ic_res = ic_res;
    }

    public Class getClzz() {
        return clzz;
    }

    public void setClzz(Class clzz) {
        this.clzz = clzz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAddJourney() {
        return addJourney;
    }

    public void setAddJourney(boolean addJourney) {
        this.addJourney = addJourney;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
