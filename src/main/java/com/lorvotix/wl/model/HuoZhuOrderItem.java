/*
 * Carries one order record as String properties with paired getters and setters, plus one public
 * field that callers access directly. The accessors store and return values unchanged, so codes
 * such as order_type, settle_way, offer_way or isRob are never checked against the values noted
 * beside them. Numbers such as weight or total_freight stay unparsed text. Most fields are null on
 * a new instance, but user_no, user_name, user_image and tixian start as empty strings. Field
 * declarations are interleaved with methods; Java runs all field initializers in source order at
 * construction, so their position does not change behaviour.
 */
package com.lorvotix.wl.model;

/**
 * Unlike GoodsSourceItem, this class neither implements Serializable nor overrides toString, so
 * printing an instance gives the default class-name-and-hash text from Object.
 */
public class HuoZhuOrderItem {
    private String ID;//		订单id
    private String order_no;//		订单号
    private String create_id;
    /**
     * setOrder_type accepts any text, and a new instance holds null here. Code that branches on
     * ltl versus vtl needs a fallback for other values and for null.
     */
    private String order_type;//		订单类型 ltl：零担 vtl： 整车
    private String send_provice;//		发货人省 id
    private String send_city;//		发货人市 id
    private String send_district;//	发货人县 id
    private String send_address;//		发货人地址
    /**
     * send_address_detail and receive_address_detail keep the JSON text unparsed. A caller must
     * parse it, and a malformed string is stored without any error here.
     */
    private String send_address_detail;//		发货人详细信息 json字符串类型
    private String receive_provice;//	收货人省 id
    private String receive_city;//		收货人市 id
    private String receive_district;//	收货人县 id
    private String receive_address;//		收货人地址
    private String receive_address_detail;//	收货地址详细信息 json字符串类型
    private String goods_type;//		货物类型 id
    private String goods_name;//	货物名称
    /**
     * weight, volume and goods_cost are text, so a value like "12.5" must be parsed by the reader,
     * who also has to cope with empty, non-numeric or null input.
     */
    private String weight;//		货物重量
    private String volume;//		货物体积
    private String goods_cost;//		货值
    /**
     * piece_number, loading_time and send_time are set independently of order_type. Nothing stops
     * a vtl order from carrying a piece count or an ltl order from carrying loading times, so
     * readers choose which to show.
     */
    private String piece_number;//	零担 总件数
    private String loading_time;//	整车 装车时间
    private String send_time;//		整车 发车时间
    /**
     * Several car models arrive in one string, so a value such as "3,5" must be split on commas by
     * the reader. This class neither splits nor joins them, and car_size is a separate plain
     * string.
     */
    private String car_model;//	车型 id 多选 , 方式拼接)
    private String car_size;//		车长
    private String insurer_way;//		承运保险还是平台保险 plat 平台， car 承运人
    private String settle_way;//		结算方式 single：当面结清，month：月结 buy：到付
    /**
     * total_freight and price are independent strings. No code here multiplies, sums or compares
     * them, so a total that disagrees with the price is stored as given.
     */
    private String total_freight;//		总运费
    private String price;//		价格
    private String is_invoice;//		是否需要发票 Y 是 N 否
    private String remarks;//		备注
    /**
     * create_time, cancel_time, finsh_time, receive_time and the vtl times are all plain strings.
     * No format is enforced and no order among them is checked, so a cancel_time earlier than
     * create_time is stored as given.
     */
    private String create_time;//		创建时间
    private String offer_way;//		报价方式：dispatch抢单报价take follow吸单报价 public公开报价
    private String cancel_reason;//	取消订单 原因
    private String cancel_time;//	取消订单 时间
    private String finsh_time;//		订单完成时间
    private String company_id;
    private String company_name;
    /**
     * order_status and freight_status are set separately, so the object can hold any combination
     * of the two. Readers deciding what to show must check both and allow for null.
     */
    private String order_status;
    private String driver_name;
    private String driver_phone;
    private String car_no;
    /**
     * The two feedback image fields are fixed slots rather than a list, so there is no place for a
     * third image. Each holds whatever string its setter receives.
     */
    private String arriver_feedback_img1;
    private String arriver_feedback_img2;
    private String freight_status;
    private String receive_time;
    /**
     * canselId is independent of cancel_reason, cancel_time and cancel_userType, so a cancel
     * reason can be present while canselId is still null.
     */
    private String canselId;
    private String cancel_userType;//取消订单用户身份
    /**
     * isRob and isOffer are compared as text by readers. A value outside the codes noted beside
     * them, or null on a fresh object, passes through unchanged.
     */
    private String isRob;//是否抢单 ROB抢单 LY密令 WL物流抢单	string
    private String isOffer;//是否需要议价 "Y":需要议价中 "N":不需要议价
    private String is_confirm_car;
    private String is_receive_order;

    /**
     * wl_evaluate_status and evaluate_status are two separate flags with their own accessors, and
     * updating one never updates the other.
     */
    private String wl_evaluate_status;//	评价状态 （物流：Y已评价；N未评价）	string

    private String is_arriveImag_status;//	签收状态 （Y已上传）	string

    private String evaluate_status;//	评价状态	string

    private String receive_goods_remarks;//	签收信息	string

    /**
     * getUser_no appears before the user_no declaration, which Java allows because fields are in
     * scope across the whole class body. The "" default from that declaration still applies.
     */
    public String getUser_no() {
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    /**
     * Starts as "", so getUser_no does not return null unless setUser_no(null) has been called.
     * Code that checks only for an empty string relies on that.
     */
    private String user_no="";//货主电话号码	string
    public String getIs_arriveImag_status() {
        return is_arriveImag_status;
    }

    public void setIs_arriveImag_status(String is_arriveImag_status) {
        this.is_arriveImag_status = is_arriveImag_status;
    }

    public String getWl_evaluate_status() {
        return wl_evaluate_status;
    }

    public void setWl_evaluate_status(String wl_evaluate_status) {
        this.wl_evaluate_status = wl_evaluate_status;
    }

    public String getIs_confirm_car() {
        return is_confirm_car;
    }

    public void setIs_confirm_car(String is_confirm_car) {
        this.is_confirm_car = is_confirm_car;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * user_name and user_image also default to "", unlike most fields here, so a new instance can
     * be read without a null check until a setter stores null.
     */
    private String user_name="";
    private String user_image="";
    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }



    public String getCanselId() {
        return canselId;
    }

    public void setCanselId(String canselId) {
        this.canselId = canselId;
    }

    public String getIsRob() {
        return isRob;
    }

    public void setIsRob(String isRob) {
        this.isRob = isRob;
    }

    /**
     * From here on, setters and getters come in matching pairs that store and return values
     * unchanged, with no validation, trimming or conversion.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_id() {
        return create_id;
    }

    public void setCreate_id(String create_id) {
        this.create_id = create_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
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

    public String getSend_address_detail() {
        return send_address_detail;
    }

    public void setSend_address_detail(String send_address_detail) {
        this.send_address_detail = send_address_detail;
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

    public String getReceive_address_detail() {
        return receive_address_detail;
    }

    public void setReceive_address_detail(String receive_address_detail) {
        this.receive_address_detail = receive_address_detail;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getGoods_cost() {
        return goods_cost;
    }

    public void setGoods_cost(String goods_cost) {
        this.goods_cost = goods_cost;
    }

    public String getPiece_number() {
        return piece_number;
    }

    public void setPiece_number(String piece_number) {
        this.piece_number = piece_number;
    }

    public String getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(String loading_time) {
        this.loading_time = loading_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_size() {
        return car_size;
    }

    public void setCar_size(String car_size) {
        this.car_size = car_size;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getInsurer_way() {
        return insurer_way;
    }

    public void setInsurer_way(String insurer_way) {
        this.insurer_way = insurer_way;
    }

    public String getSettle_way() {
        return settle_way;
    }

    public void setSettle_way(String settle_way) {
        this.settle_way = settle_way;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getOffer_way() {
        return offer_way;
    }

    public void setOffer_way(String offer_way) {
        this.offer_way = offer_way;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getFinsh_time() {
        return finsh_time;
    }

    public void setFinsh_time(String finsh_time) {
        this.finsh_time = finsh_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_freight() {
        return total_freight;
    }

    public void setTotal_freight(String total_freight) {
        this.total_freight = total_freight;
    }

    public String getIs_receive_order() {
        return is_receive_order;
    }

    public void setIs_receive_order(String is_receive_order) {
        this.is_receive_order = is_receive_order;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getFreight_status() {
        return freight_status;
    }

    public void setFreight_status(String freight_status) {
        this.freight_status = freight_status;
    }

    public String getEvaluate_status() {
        return evaluate_status;
    }

    public void setEvaluate_status(String evaluate_status) {
        this.evaluate_status = evaluate_status;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getReceive_goods_remarks() {
        return receive_goods_remarks;
    }

    public void setReceive_goods_remarks(String receive_goods_remarks) {
        this.receive_goods_remarks = receive_goods_remarks;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getArriver_feedback_img1() {
        return arriver_feedback_img1;
    }

    public void setArriver_feedback_img1(String arriver_feedback_img1) {
        this.arriver_feedback_img1 = arriver_feedback_img1;
    }

    public String getArriver_feedback_img2() {
        return arriver_feedback_img2;
    }

    public void setArriver_feedback_img2(String arriver_feedback_img2) {
        this.arriver_feedback_img2 = arriver_feedback_img2;
    }

    public String getCancel_userType() {
        return cancel_userType;
    }

    public void setCancel_userType(String cancel_userType) {
        this.cancel_userType = cancel_userType;
    }

    public String getIsOffer() {
        return isOffer;
    }

    public void setIsOffer(String isOffer) {
        this.isOffer = isOffer;
    }

    /**
     * tixian is public and has no getter or setter, so other code reads and assigns it directly.
     * It starts as "" and accepts any value, including null.
     */
    public String tixian="";

}
