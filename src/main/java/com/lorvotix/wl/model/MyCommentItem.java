/*
 * Carries one evaluation entry as string fields: order and address details, a user name and car
 * number, separate timeliness, damage and service ratings, a total score, remarks, status and
 * creation time. Values go in through setters and come out through getters unchanged, and toString
 * renders all of them for reading. The class is not Serializable, and every field starts as null.
 */
package com.lorvotix.wl.model;

public class MyCommentItem {
    /**
     * The explicit no-argument constructor only calls Object's constructor and sets nothing.
     */
    public MyCommentItem() {
        super();
    }

    private String order_data;
    private String order_no;
    private String send_provice;
    private String send_city;
    private String send_district;
    private String send_address;
    private String receive_provice;
    private String receive_city;
    private String receive_district;
    private String receive_address;
    /**
     * user_name and car_no are stored as given, with no link to any other record; equals is not
     * overridden, so two items with equal fields are still different objects for comparison.
     */
    private String user_name;
    private String car_no;
    /**
     * The five rating fields and totalScore are separate strings, and totalScore is never computed
     * from the others, so setting a rating leaves the total unchanged and the caller must keep
     * them consistent.
     */
    private String pickupTimely;
    private String receiptTimely;
    private String arrivalTimely;
    private String goodsDamagePoor;
    private String serviceAttitude;
    private String totalScore;
    private String remarks;
    /**
     * status and createTime accept any text; no allowed set of status values and no time format is
     * checked.
     */
    private String status;
    private String createTime;

    public void setOrder_data(String order_data) {
        this.order_data = order_data;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setPickupTimely(String pickupTimely) {
        this.pickupTimely = pickupTimely;
    }

    public void setReceiptTimely(String receiptTimely) {
        this.receiptTimely = receiptTimely;
    }

    public void setArrivalTimely(String arrivalTimely) {
        this.arrivalTimely = arrivalTimely;
    }

    public void setGoodsDamagePoor(String goodsDamagePoor) {
        this.goodsDamagePoor = goodsDamagePoor;
    }

    public void setServiceAttitude(String serviceAttitude) {
        this.serviceAttitude = serviceAttitude;
    }

    /**
     * The total is stored as given; for ratings "5","4","5","5","5" a total of "20" is kept as is,
     * because nothing here adds the ratings up to 24.
     */
    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrder_data() {
        return order_data;
    }

    public String getOrder_no() {
        return order_no;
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

    public String getUser_name() {
        return user_name;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getPickupTimely() {
        return pickupTimely;
    }

    public String getReceiptTimely() {
        return receiptTimely;
    }

    public String getArrivalTimely() {
        return arrivalTimely;
    }

    public String getGoodsDamagePoor() {
        return goodsDamagePoor;
    }

    public String getServiceAttitude() {
        return serviceAttitude;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Builds one string that lists every field in declaration order as name='value'. String
     * concatenation renders a null field as the text null, so inside the quotes it looks the same
     * as a field holding the string "null". A fresh instance begins
     * MyCommentItem{order_data='null', order_no='null', and continues the same way.
     */
    @Override
    public String toString() {
        // Values are inserted without escaping, so a value that contains a quote or a comma makes
        // the output ambiguous to split back into fields; the output suits reading, not parsing.
        return "MyCommentItem{" +
                "order_data='" + order_data + '\'' +
                ", order_no='" + order_no + '\'' +
                ", send_provice='" + send_provice + '\'' +
                ", send_city='" + send_city + '\'' +
                ", send_district='" + send_district + '\'' +
                ", send_address='" + send_address + '\'' +
                ", receive_provice='" + receive_provice + '\'' +
                ", receive_city='" + receive_city + '\'' +
                ", receive_district='" + receive_district + '\'' +
                ", receive_address='" + receive_address + '\'' +
                ", user_name='" + user_name + '\'' +
                ", car_no='" + car_no + '\'' +
                ", pickupTimely='" + pickupTimely + '\'' +
                ", receiptTimely='" + receiptTimely + '\'' +
                ", arrivalTimely='" + arrivalTimely + '\'' +
                ", goodsDamagePoor='" + goodsDamagePoor + '\'' +
                ", serviceAttitude='" + serviceAttitude + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", remarks='" + remarks + '\'' +
                ", status='" + status + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
