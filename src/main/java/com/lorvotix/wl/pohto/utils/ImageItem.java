package com.lorvotix.wl.pohto.utils;

/**
 * One picked or taken photo: its file and whether the camera took it.
 */
public class ImageItem {
    private String imagePath;
    private boolean iscamera;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIscamera(boolean iscamera) {
        this.iscamera = iscamera;
    }
}
