/*
 * Mutable holder for one voucher's order, party and vehicle fields. All fields are Strings with a
 * matching getter and setter that store and return values unchanged. There is no constructor logic
 * or validation, so every field is null until set and each getter may return null.
 */
package com.lorvotix.wl.model;

public class VoucherInfo {

    /**
     * Named order_data as written; it is separate from order_no below, and neither is derived from
     * the other.
     */
    private String order_data;
    /**
     * user_name and company_user_name are stored independently; setting one leaves the other
     * untouched.
     */
    private String user_name;
    private String send_address;
    private String receive_address;
    private String goods_type;
    /**
     * weight and info_fee are text, so arithmetic on them needs parsing by the caller, which
     * throws NumberFormatException on non-numeric text.
     */
    private String weight;
    private String mobile_tel;
    private String car_no;
    private String remarks;
    private String info_fee;
   
    /**
     * id_card, user_no, address and license_img repeat names used in UserInfoData but are not
     * linked to it; copying values between the two classes is up to the caller.
     */
    private String id_card;
    private String user_no;
    private String address;
    private String company_user_name;
    private String license_img;
    private String order_no;
    
    
   
    
    /**
     * The accessors are ordered differently from the fields; each still reads or writes only its
     * same-named field.
     */
    public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getInfo_fee() {
		return info_fee;
	}

	public void setInfo_fee(String info_fee) {
		this.info_fee = info_fee;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getCompany_user_name() {
        return company_user_name;
    }

    public void setCompany_user_name(String company_user_name) {
        this.company_user_name = company_user_name;
    }

    public String getUser_no() {
		return user_no;
	}

	public void setUser_no(String user_no) {
		this.user_no = user_no;
	}

	public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_data() {
        return order_data;
    }

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile_tel() {
        return mobile_tel;
    }

    public void setMobile_tel(String mobile_tel) {
        this.mobile_tel = mobile_tel;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }
}
