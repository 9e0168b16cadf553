/*
 * A FlagItem subclass that only forwards its constructor arguments.
 */
package com.lorvotix.wl.model;

public class Plate extends FlagItem {
    public Plate(String id, String name, String flag) {
        super(id, name, flag);
    }
}
