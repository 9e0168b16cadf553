/*
 * Holds six getter-only strings: ID, coupons_name, coupons_menoy, remain_count, endTime and type.
 * Because the class is Serializable, any field added later must itself be serializable, or putting
 * it in an Intent will fail.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

/**
 * An insurance coupon. Serializable: it travels back as the "ins_coup_info" result extra.
 */
public class InsuranceCoupInfo implements Serializable {
    private String ID;
    private String coupons_name;
    private String coupons_menoy;
    private String remain_count;
    private String endTime;
    private String type;

    public String getID() {
        return ID;
    }

    public String getCoupons_name() {
        return coupons_name;
    }

    public String getCoupons_menoy() {
        return coupons_menoy;
    }

    public String getRemain_count() {
        return remain_count;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }
}
