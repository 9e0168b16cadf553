/*
 * One wallet history line: exchange type, money amount and creation time, all strings with getters
 * only.
 */
package com.lorvotix.wl.model;

public class PurseMingXi {
    private String exchange_type;
    private String money;
    private String create_time;

    public String getExchange_type() {
        return exchange_type;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }
}
