/*
 * Groups three records about one order under one object: a company record, an order record, and a
 * person record stored under the cargoInfo property. The order record holds both addresses, cargo,
 * vehicle, money amounts and status flags. The outer class only keeps references to the nested
 * objects it is handed. Each nested class is a plain holder whose setters store values as given
 * and whose getters return them, with no validation, parsing or cross-field checks. No call order
 * is required, but any part never set reads back as null, and some fields start from fixed
 * defaults.
 */
package com.lorvotix.wl.model;

/**
 * Each of the three references is independent: a setter replaces only its own field and keeps the
 * passed object itself, so later changes made to that object through another reference show up
 * through the matching getter.
 */
public class OrderInfo {

    /**
     * The property is named cargoInfo while its type is CategoInfoEntity; only getCargoInfo and
     * setCargoInfo reach it, and it stays null until setCargoInfo runs.
     */
    private CategoInfoEntity cargoInfo;

    /**
     * Null until setOrderInfo is called, so callers reading nested order fields through
     * getOrderInfo must handle a missing record.
     */
    private OrderInfoEntity orderInfo;

    /**
     * Null until setCompanyInfo runs; setting it neither creates nor fills the other two records.
     */
    private CompanyInfoEntity companyInfo;

    public CategoInfoEntity getCargoInfo() {
        return cargoInfo;
    }

    public void setCargoInfo(CategoInfoEntity cargoInfo) {
        this.cargoInfo = cargoInfo;
    }

    public void setOrderInfo(OrderInfoEntity orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setCompanyInfo(CompanyInfoEntity companyInfo) {
        this.companyInfo = companyInfo;
    }

    public OrderInfoEntity getOrderInfo() {
        return orderInfo;
    }

    public CompanyInfoEntity getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Company record with thirteen String fields and one int, each behind its own getter and
     * setter. Nothing ties the fields together: for example, changing status leaves check_status
     * as it was, and the reverse holds too.
     */
    public static class CompanyInfoEntity {

        private String ID;
        private String user_no;
        private String pass_word;
        private String mobile_tel;
        private String user_image;
        private String company;
        /**
         * An instance whose setStatus was never called reports 0, since int fields default to
         * zero.
         */
        private int status;
        private String check_status;
        private String createTime;
        private String detail_addr;
        private String license_img;
        /**
         * contact_name is the only field in this class with an initializer, so getContact_name
         * returns "" rather than null until a setter runs, while every other String here starts as
         * null. Calling setContact_name(null) replaces that default with null.
         */
        private String contact_name = "";
        private String contact_mobile;
        private String companyLevel;//公司等级

        public String getCompanyLevel() {
            return companyLevel;
        }

        public void setCompanyLevel(String companyLevel) {
            this.companyLevel = companyLevel;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public void setPass_word(String pass_word) {
            this.pass_word = pass_word;
        }

        public void setMobile_tel(String mobile_tel) {
            this.mobile_tel = mobile_tel;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCheck_status(String check_status) {
            this.check_status = check_status;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDetail_addr(String detail_addr) {
            this.detail_addr = detail_addr;
        }

        public void setLicense_img(String license_img) {
            this.license_img = license_img;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setContact_mobile(String contact_mobile) {
            this.contact_mobile = contact_mobile;
        }

        public String getID() {
            return ID;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getPass_word() {
            return pass_word;
        }

        public String getMobile_tel() {
            return mobile_tel;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getCompany() {
            return company;
        }

        public int getStatus() {
            return status;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDetail_addr() {
            return detail_addr;
        }

        public String getLicense_img() {
            return license_img;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }
    }


    /**
     * Person record with ten String fields and matching getter and setter pairs; none has an
     * initializer, so each reads back as null until set, and the class has no numeric field.
     */
    public static class CategoInfoEntity {

        private String ID;
        private String user_no;
        private String user_name;
        private String pass_word;
        private String contact_name;
        private String contact_phone;
        private String user_image;
        private String createTime;
        private String openid;
        /**
         * isAttention is text rather than a boolean; whatever string the setter receives is
         * returned unchanged, so any check on it has to compare strings.
         */
        private String isAttention;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUser_no() {
            return user_no;
        }

        public void setUser_no(String user_no) {
            this.user_no = user_no;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPass_word() {
            return pass_word;
        }

        public void setPass_word(String pass_word) {
            this.pass_word = pass_word;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }
    }

    /**
     * Order record in which volume and the money amounts are doubles while weight and every flag
     * are strings. ID through send_name start as empty strings. So do weight, car_model, car_size,
     * status, remarks, create_date, driver_user, receipt_order_no and the two withdrawal flags.
     * Every other String field starts as null and every double as 0.0.
     */
    public static class OrderInfoEntity {

        private String ID = "";
        private String order_no = "";
        private String order_data = "";
        private String send_provice = "";
        private String send_city = "";
        private String send_district = "";
        private String send_address = "";
        private String send_name = "";
        /**
         * From send_tel on, the contact and receive_* fields have no initializer. An unset sender
         * phone or receiver address part therefore reads back as null, while an unset send_* part
         * above reads back as "". Code that joins both addresses has to handle both cases.
         */
        private String send_tel;
        private String receive_provice;
        private String receive_district;
        private String receive_address;
        private String goods_type;
        /**
         * volume is a double written by both setVolume(double) and setVolume(int); getVolume
         * always returns the double.
         */
        private double volume;
        private String weight = "";
        private String car_model = "";
        private String car_size = "";
        private String status = "";
        private String remarks = "";
        private String receive_city;
        /**
         * freight and info_fee start at 0.0, so an amount never set reads the same as an explicit
         * zero; each has a double setter and an int setter that write the same field.
         */
        private double freight;
        private double info_fee;
        private String is_fee;
        private String create_id;
        private String create_name;
        private String create_date = "";
        private String is_arrive;
        private String createTime;
        private String is_order;
        private String goodsId;//货源ID
        private String goodsCreateDate;//货源发布时间
        private String driver_user = "";
        /**
         * receipt_money and oil_card have only double setters and default to 0.0; an int argument
         * still compiles through widening, so setOil_card(100) stores 100.0.
         */
        private double receipt_money;//回单金额
        private double oil_card;//油卡
        private String receipt_order_no = "";//回单订单号

        private String is_receipt_withdraw = "";// 是否申请取现
        private String is_pay_receipt_money = "";//是否可以提现
        /**
         * Both withdrawal flags default to "" and are stored exactly as given; the class never
         * relates them to each other or to receipt_money.
         */
        public void setIs_pay_receipt_money(String is_pay_receipt_money) {
            this.is_pay_receipt_money = is_pay_receipt_money;
        }

        public String getIs_receipt_withdraw() {
            return is_receipt_withdraw;
        }

        public void setIs_receipt_withdraw(String is_receipt_withdraw) {
            this.is_receipt_withdraw = is_receipt_withdraw;
        }

        public void setOil_card(double oil_card) {
            this.oil_card = oil_card;
        }

        public void setReceipt_order_no(String receipt_order_no) {
            this.receipt_order_no = receipt_order_no;
        }

        public void setReceipt_money(double receipt_money) {
            this.receipt_money = receipt_money;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public void setInfo_fee(double info_fee) {
            this.info_fee = info_fee;
        }

        public double getReceipt_money() {
            return receipt_money;
        }

        public double getOil_card() {
            return oil_card;
        }

        public String getReceipt_order_no() {
            return receipt_order_no;
        }

        /**
         * Reads the same is_receipt_withdraw field as getIs_receipt_withdraw, so both getters
         * always return the same value, and setIs_receipt_withdraw is the only writer of it.
         */
        public String getIs__receipt_withdraw() {
            return is_receipt_withdraw;
        }

        public String getIs_pay_receipt_money() {
            return is_pay_receipt_money;
        }

        public String getDriver_user() {
            return driver_user;
        }

        public void setDriver_user(String driver_user) {
            this.driver_user = driver_user;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_data(String order_data) {
            this.order_data = order_data;
        }

        public void setSend_provice(String send_provice) {
            this.send_provice = send_provice;
        }

        public void setSend_city(String send_city) {
            this.send_city = send_city;
        }

        public void setSend_district(String send_district) {
            this.send_district = send_district;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public void setSend_tel(String send_tel) {
            this.send_tel = send_tel;
        }

        public void setReceive_provice(String receive_provice) {
            this.receive_provice = receive_provice;
        }

        public void setReceive_city(String receive_city) {
            this.receive_city = receive_city;
        }

        public void setReceive_district(String receive_district) {
            this.receive_district = receive_district;
        }

        public void setReceive_address(String receive_address) {
            this.receive_address = receive_address;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        /**
         * int overload of setVolume: the argument is widened to double, so setVolume(3) stores
         * 3.0. Java picks this overload for int arguments and the double one for double arguments,
         * and both end in the same field.
         */
        public void setVolume(int volume) {
            this.volume = volume;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public void setCar_size(String car_size) {
            this.car_size = car_size;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Widens like setVolume(int): setFreight(250) stores 250.0 and getFreight returns 250.0. A
         * long argument selects the double overload, since long to double is a widening conversion
         * but long to int is not.
         */
        public void setFreight(int freight) {
            this.freight = freight;
        }

        /**
         * Same widening for the info fee: setInfo_fee(20) leaves info_fee at 20.0, overwriting any
         * earlier value from either overload.
         */
        public void setInfo_fee(int info_fee) {
            this.info_fee = info_fee;
        }

        public void setIs_fee(String is_fee) {
            this.is_fee = is_fee;
        }

        public void setCreate_id(String create_id) {
            this.create_id = create_id;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setIs_arrive(String is_arrive) {
            this.is_arrive = is_arrive;
        }

        /**
         * createTime is a separate field from create_date; setting one leaves the other at its own
         * default, null here and "" there.
         */
        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


        public void setIs_order(String is_order) {
            this.is_order = is_order;
        }

        /**
         * goodsId and goodsCreateDate have no initializer, so both read back as null until their
         * setters run, and setting one leaves the other unchanged.
         */
        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsCreateDate(String goodsCreateDate) {
            this.goodsCreateDate = goodsCreateDate;
        }

        public String getID() {
            return ID;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_data() {
            return order_data;
        }

        public String getSend_provice() {
            return send_provice;
        }

        public String getSend_city() {
            return send_city;
        }

        public String getSend_district() {
            return send_district;
        }

        public String getSend_address() {
            return send_address;
        }

        public String getSend_name() {
            return send_name;
        }

        public String getSend_tel() {
            return send_tel;
        }

        public String getReceive_provice() {
            return receive_provice;
        }

        public String getReceive_city() {
            return receive_city;
        }

        public String getReceive_district() {
            return receive_district;
        }

        public String getReceive_address() {
            return receive_address;
        }

        public String getGoods_type() {
            return goods_type;
        }

        /**
         * Returns the stored double: 3.0 after setVolume(3), or 0.0 if neither overload ever ran.
         */
        public double getVolume() {
            return volume;
        }

        public String getWeight() {
            return weight;
        }

        public String getCar_model() {
            return car_model;
        }

        public String getCar_size() {
            return car_size;
        }

        public String getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }

        public double getFreight() {
            return freight;
        }

        public double getInfo_fee() {
            return info_fee;
        }

        public String getIs_fee() {
            return is_fee;
        }

        public String getCreate_id() {
            return create_id;
        }

        public String getCreate_name() {
            return create_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getIs_arrive() {
            return is_arrive;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIs_order() {
            return is_order;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsCreateDate() {
            return goodsCreateDate;
        }
    }
}
