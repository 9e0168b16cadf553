/*
 * A FlagItem subclass with nothing beyond the inherited id, name and flag.
 */
package com.lorvotix.wl.model;

public class WeightUnit extends FlagItem {
    public WeightUnit(String id, String name, String flag) {
        super(id, name, flag);
    }
}
