/*
 * Four type strings have setters, but of these only typename can be read back, along with the
 * boolean picked flag. The flag is a primitive, so it starts false for each new instance and
 * changes only through setFlag.
 */
package com.lorvotix.wl.model;

/**
 * A dictionary entry (truck model, length, ...); flag marks it picked and is not in the JSON.
 */
public class DictionaryItem {
    private String typecode;
    private String typename;
    private String typegroupcode;
    private String typegroupname;
    private boolean flag;

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setTypegroupcode(String typegroupcode) {
        this.typegroupcode = typegroupcode;
    }

    public void setTypegroupname(String typegroupname) {
        this.typegroupname = typegroupname;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
