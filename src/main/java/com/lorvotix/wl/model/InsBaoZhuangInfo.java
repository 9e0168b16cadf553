/*
 * Another FlagItem subclass that only passes id, name and flag up.
 */
package com.lorvotix.wl.model;

public class InsBaoZhuangInfo extends FlagItem {
    public InsBaoZhuangInfo(String id, String name, String flag) {
        super(id, name, flag);
    }
}
