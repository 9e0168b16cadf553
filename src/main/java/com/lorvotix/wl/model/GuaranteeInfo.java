/*
 * Holds the guarantee-fee details as three String fields with plain accessors; each field starts
 * null, and the setters store any text unchanged.
 */
package com.lorvotix.wl.model;

public class GuaranteeInfo {
    private String pay_ensure_type;//	担保费缴纳类型 前台 预存 all，承运人 alone

    public String getPay_ensure_type() {
        return pay_ensure_type;
    }

    public void setPay_ensure_type(String pay_ensure_type) {
        this.pay_ensure_type = pay_ensure_type;
    }

    /**
     * Returns the raw flag string, so callers comparing it against Y or N must handle null before
     * it is set.
     */
    public String getIs_pay_ensure() {
        return is_pay_ensure;
    }

    public void setIs_pay_ensure(String is_pay_ensure) {
        this.is_pay_ensure = is_pay_ensure;
    }

    public String getEnsure_money() {
        return ensure_money;
    }

    public void setEnsure_money(String ensure_money) {
        this.ensure_money = ensure_money;
    }

    private String is_pay_ensure;//	担保费状态  Y：已缴纳 N:  未缴纳
    private String ensure_money;//	金额
}
