package com.lorvotix.wl.model;

/**
 * A wallet action of purse_type.json; img is the icon that MyPurseActivity dispatches on.
 */
public class PurseItem {
    private String name;
    private int img;
    private boolean flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
