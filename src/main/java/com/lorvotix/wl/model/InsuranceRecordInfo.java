/*
 * Holds one insurance record as a mutable bag of text values: every field is a String with a plain
 * getter and setter, and no method reads, checks or combines another field. Amounts, rates, codes,
 * flags and times are all kept as unparsed strings, so any arithmetic or format rule has to be
 * applied by the caller. Each field starts as null except einvoice_url, which starts as an empty
 * string. The class implements Serializable, so its field set also defines the serialized form.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize. equals and hashCode are not overridden, so two records with identical field values
 * still compare unequal.
 */
public class InsuranceRecordInfo implements Serializable {
    private String ID;
    private String insurance_name;
    private String insurance_user_id;
    private String insurance_mobile;
    private String insurance_type;
    /**
     * insurance_money, insurance_rate and insurance_cost are independent strings; nothing here
     * computes the cost from the other two, so a caller that changes the money or the rate must
     * also set the cost, or the three will disagree.
     */
    private String insurance_money;
    private String insurance_rate;
    private String insurance_cost;
    /**
     * bill_data and send_data accept any text and no date or time format is parsed, so any
     * ordering applied to them without parsing is plain lexicographic string order.
     */
    private String bill_data;
    private String remarks;
    private String order_no;
    private String send_data;
    /**
     * The accessor names copy this exact spelling (getSend_provice, setSend_provice, and likewise
     * for receive_provice), so renaming the field alone leaves the accessors as they are, and
     * renaming them breaks every caller.
     */
    private String send_provice;
    private String send_city;
    private String send_district;
    private String send_address;
    private String receive_provice;
    private String receive_city;
    private String receive_district;
    private String receive_address;
    /**
     * pack_code and pack_code_name are set separately and never checked against each other, and
     * the same holds for transport_type with transport_type_name and insurance_type with
     * insurance_type_name, so updating a code without its name leaves the pair out of step.
     */
    private String pack_code;
    private String pack_code_name;
    private String car_no;
    private String create_time;
    private String transport_type;
    private String transport_type_name;
    private String goods_name;
    private String goods_cost;
    /**
     * weight and amount are text too, so "10" and "10.0" are different values here, and an empty
     * string is distinct from null.
     */
    private String weight;
    private String amount;
    private String user_id;
    private String user_type;
    /**
     * goods_type_big, goods_type_small and goods_type are three unrelated slots; no method derives
     * goods_type from the other two or checks that they match.
     */
    private String goods_type_big;
    private String goods_type_small;
    private String goods_type;
    /**
     * is_success and fail_msg are independent: setting is_success neither clears nor requires
     * fail_msg, so a reader must decide which to trust when both are set.
     */
    private String is_success;
    private String fail_msg;
    private String invoice_no;
    private String invoice_money;
    private String goods_new_old;
    private String deductible;
    /**
     * The is_ flags (is_insurer here, is_pay below) are plain strings, not booleans, so they can
     * be null, empty or any text, and a check for one value must handle the others explicitly.
     */
    private String is_insurer;

    private String is_pay;
    private String pay_type;
    private String pay_money;
    private String insurance_company;
    /**
     * The link is stored as given, with no URL parsing, and it starts as null, unlike
     * einvoice_url, so callers must null-check it before use.
     */
    private String epolicy_downloadlink;
    private String bill_no;
    /**
     * bdh, kf_tel and lp_tel have no initializer, so each reads null until its setter runs.
     */
    private String bdh;
    private String kf_tel;
    private String lp_tel;
    private String insurance_type_name;

    /**
     * This is the only field with an initializer, so a new instance reports an empty string here
     * rather than null.
     */
    private String einvoice_url="";

    /**
     * On a fresh instance this returns "" while getEpolicy_downloadlink() returns null, so code
     * testing for a missing link must check both empty and null across the two.
     */
    public String getEinvoice_url() {
        return einvoice_url;
    }

    /**
     * Null is accepted and stored, so the empty-string default holds only until the first call;
     * after setEinvoice_url(null), getEinvoice_url() returns null.
     */
    public void setEinvoice_url(String einvoice_url) {
        this.einvoice_url = einvoice_url;
    }

    public String getInsurance_type_name() {
        return insurance_type_name;
    }

    public void setInsurance_type_name(String insurance_type_name) {
        this.insurance_type_name = insurance_type_name;
    }

    public String getEpolicy_downloadlink() {
        return epolicy_downloadlink;
    }

    public void setEpolicy_downloadlink(String epolicy_downloadlink) {
        this.epolicy_downloadlink = epolicy_downloadlink;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getBdh() {
        return bdh;
    }

    public void setBdh(String bdh) {
        this.bdh = bdh;
    }

    public String getLp_tel() {
        return lp_tel;
    }

    public void setLp_tel(String lp_tel) {
        this.lp_tel = lp_tel;
    }

    public String getKf_tel() {
        return kf_tel;
    }

    public void setKf_tel(String kf_tel) {
        this.kf_tel = kf_tel;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getInsurance_name() {
        return insurance_name;
    }

    public void setInsurance_name(String insurance_name) {
        this.insurance_name = insurance_name;
    }

    public String getInsurance_user_id() {
        return insurance_user_id;
    }

    public void setInsurance_user_id(String insurance_user_id) {
        this.insurance_user_id = insurance_user_id;
    }

    public String getInsurance_mobile() {
        return insurance_mobile;
    }

    public void setInsurance_mobile(String insurance_mobile) {
        this.insurance_mobile = insurance_mobile;
    }

    public String getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(String insurance_type) {
        this.insurance_type = insurance_type;
    }

    public String getInsurance_money() {
        return insurance_money;
    }

    public void setInsurance_money(String insurance_money) {
        this.insurance_money = insurance_money;
    }

    public String getInsurance_rate() {
        return insurance_rate;
    }

    public void setInsurance_rate(String insurance_rate) {
        this.insurance_rate = insurance_rate;
    }

    public String getInsurance_cost() {
        return insurance_cost;
    }

    public void setInsurance_cost(String insurance_cost) {
        this.insurance_cost = insurance_cost;
    }

    public String getBill_data() {
        return bill_data;
    }

    public void setBill_data(String bill_data) {
        this.bill_data = bill_data;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getSend_data() {
        return send_data;
    }

    public void setSend_data(String send_data) {
        this.send_data = send_data;
    }

    public String getSend_provice() {
        return send_provice;
    }

    public void setSend_provice(String send_provice) {
        this.send_provice = send_provice;
    }

    public String getSend_city() {
        return send_city;
    }

    public void setSend_city(String send_city) {
        this.send_city = send_city;
    }

    public String getSend_district() {
        return send_district;
    }

    public void setSend_district(String send_district) {
        this.send_district = send_district;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getReceive_provice() {
        return receive_provice;
    }

    public void setReceive_provice(String receive_provice) {
        this.receive_provice = receive_provice;
    }

    public String getReceive_city() {
        return receive_city;
    }

    public void setReceive_city(String receive_city) {
        this.receive_city = receive_city;
    }

    public String getReceive_district() {
        return receive_district;
    }

    public void setReceive_district(String receive_district) {
        this.receive_district = receive_district;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getPack_code() {
        return pack_code;
    }

    public void setPack_code(String pack_code) {
        this.pack_code = pack_code;
    }

    public String getPack_code_name() {
        return pack_code_name;
    }

    public void setPack_code_name(String pack_code_name) {
        this.pack_code_name = pack_code_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTransport_type() {
        return transport_type;
    }

    public void setTransport_type(String transport_type) {
        this.transport_type = transport_type;
    }

    public String getTransport_type_name() {
        return transport_type_name;
    }

    public void setTransport_type_name(String transport_type_name) {
        this.transport_type_name = transport_type_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_cost() {
        return goods_cost;
    }

    public void setGoods_cost(String goods_cost) {
        this.goods_cost = goods_cost;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getGoods_type_big() {
        return goods_type_big;
    }

    public void setGoods_type_big(String goods_type_big) {
        this.goods_type_big = goods_type_big;
    }

    public String getGoods_type_small() {
        return goods_type_small;
    }

    public void setGoods_type_small(String goods_type_small) {
        this.goods_type_small = goods_type_small;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public String getFail_msg() {
        return fail_msg;
    }

    public void setFail_msg(String fail_msg) {
        this.fail_msg = fail_msg;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }

    public String getInvoice_money() {
        return invoice_money;
    }

    public void setInvoice_money(String invoice_money) {
        this.invoice_money = invoice_money;
    }

    public String getGoods_new_old() {
        return goods_new_old;
    }

    public void setGoods_new_old(String goods_new_old) {
        this.goods_new_old = goods_new_old;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getIs_insurer() {
        return is_insurer;
    }

    public void setIs_insurer(String is_insurer) {
        this.is_insurer = is_insurer;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_money() {
        return pay_money;
    }

    /**
     * pay_money is stored without comparison to insurance_cost or insurance_money, so a mismatch
     * between what was paid and what was charged goes undetected here.
     */
    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getInsurance_company() {
        return insurance_company;
    }

    /**
     * Like every setter here, it simply overwrites the field; no method is synchronized, so
     * threads that share and modify one instance need their own locking.
     */
    public void setInsurance_company(String insurance_company) {
        this.insurance_company = insurance_company;
    }
}
