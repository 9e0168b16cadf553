/*
 * Holds three getter-only string rates, rate1 to rate3, which must be parsed before any
 * calculation.
 */
package com.lorvotix.wl.model;

public class RateInfo {
    private String rate1;
    private String rate2;
    private String rate3;

    public String getRate1() {
        return rate1;
    }

    public String getRate2() {
        return rate2;
    }

    public String getRate3() {
        return rate3;
    }
}
