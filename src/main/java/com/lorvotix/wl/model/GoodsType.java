/*
 * Holds one goods type's name, read through getTypename only.
 */
package com.lorvotix.wl.model;

public class GoodsType {
    private String typename;

    public String getTypename() {
        return typename;
    }
}
