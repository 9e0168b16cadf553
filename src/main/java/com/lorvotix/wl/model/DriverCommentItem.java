/*
 * Plain data holder: private String fields, each with a setter and a getter, with the setters
 * listed first and no validation, conversion or derived values. Scores, dates and addresses are
 * all text, so any arithmetic or formatting is done by the caller.
 */
package com.lorvotix.wl.model;

public class DriverCommentItem {
   /**
    * order_data and order_no are independent; neither is parsed or checked.
    */
   private String order_data;
   private String order_no;
   /**
    * Four fields are declared in one statement, but each still has its own setter and getter,
    * spelled the same way as the field.
    */
   private String send_provice,send_city,send_district,send_address;
   private String receive_provice,receive_city,receive_district,receive_address;
   private String company;
   private String describe_score;           //描述评分
   private String speed_score;             //速度评分
   private String service_score;            //	服务评分
   /**
    * total_score is stored as given, not computed from the three scores above, so nothing keeps it
    * consistent with them; with scores "4", "5" and "3" it may hold any string.
    */
   private String total_score;

   /**
    * content is stored unchanged, including null or empty text.
    */
   private String content;
   /**
    * createTime is text in whatever form it was set; sorting by it with String.compareTo compares
    * characters, not times.
    */
   private String createTime;


   /**
    * Setters only assign, so passing null stores null and the matching getter then returns null.
    */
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

   public void setCompany(String company) {
      this.company = company;
   }

   public void setDescribe_score(String describe_score) {
      this.describe_score = describe_score;
   }

   public void setSpeed_score(String speed_score) {
      this.speed_score = speed_score;
   }

   public void setService_score(String service_score) {
      this.service_score = service_score;
   }

   public void setTotal_score(String total_score) {
      this.total_score = total_score;
   }

   public void setContent(String content) {
      this.content = content;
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

   public String getCompany() {
      return company;
   }

   public String getDescribe_score() {
      return describe_score;
   }

   public String getSpeed_score() {
      return speed_score;
   }

   public String getService_score() {
      return service_score;
   }

   public String getTotal_score() {
      return total_score;
   }

   public String getContent() {
      return content;
   }

   public String getCreateTime() {
      return createTime;
   }
}
