/*
 * A FlagItem that adds no state or behaviour of its own.
 */
package com.lorvotix.wl.model;

public class CashBankBean extends FlagItem {
    public CashBankBean(String id, String name, String flag) {
        super(id, name, flag);
    }
}
