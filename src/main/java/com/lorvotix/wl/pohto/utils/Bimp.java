package com.lorvotix.wl.pohto.utils;

import java.util.ArrayList;

/**
 * The photos chosen for the current upload, shared by the screens that take and send them.
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
