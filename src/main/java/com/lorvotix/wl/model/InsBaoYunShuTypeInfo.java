/*
 * A FlagItem subclass with no members beyond its constructor.
 */
package com.lorvotix.wl.model;

public class InsBaoYunShuTypeInfo extends FlagItem {
    public InsBaoYunShuTypeInfo(String id, String name, String flag) {
        super(id, name, flag);
    }
}
