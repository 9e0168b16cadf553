/*
 * Plain data holder: every field is a private String with a matching setter and getter, and the
 * setters are mostly grouped before the getters. Nothing is validated or converted, so
 * coordinates, credit, rating and the check fields are all text for callers to interpret. The
 * class defines no equals, hashCode or toString, so instances compare by identity and print in the
 * default Object form.
 */
package com.lorvotix.wl.model;

public class CheckStatusInfo {
   private String ID;
   private String user_no;
   private String user_name;
   private String pass_word;
   private String mobile_tel;
   private String work_tel;
   private String id_card;
   private String user_image;
   private  String company ;
   private  String address;
   private  String recommend;
   private  String fax;
   private  String  email;
   /**
    * licence here and license_img below are separate fields with separate accessors; changing one
    * leaves the other as it was.
    */
   private  String licence;

   private String org_no;
   private String org_name;
   /**
    * Any string is accepted, since no set of allowed values is defined here, and setting it does
    * not update check_name or check_time.
    */
   private String check_status;
   private String check_name;
   /**
    * check_time is a String, so sorting or comparing times needs parsing elsewhere; comparing raw
    * strings with compareTo goes character by character, so "9" sorts after "10".
    */
   private String check_time;

   /**
    * The field is capitalised and setCredit's parameter has the same name, so the setter must
    * write this.Credit; a bare Credit = Credit would assign the parameter to itself and leave the
    * field null.
    */
   private String Credit;
   private String rating;

   private String company_type;
   private String detail_addr;
   private String license_img;
   /**
    * contact_name, contact_mobile and contact_phone are separate from user_name, mobile_tel and
    * work_tel above, and nothing copies values between them.
    */
   private String contact_name;
   private String contact_mobile;
   private String contact_phone;
   /**
    * Coordinates stay as text; callers converting them with Double.parseDouble must handle null
    * and empty strings, which throw instead of giving 0.
    */
   private String longitude;
   private String latitude;

   /**
    * status and check_status are distinct fields; setting one never changes the other.
    */
   private String status;
   private String createTime;
   private String hand_license_img; //手持身份证照片

   public String getHand_license_img() {
      return hand_license_img;
   }

   public void setHand_license_img(String hand_license_img) {
      this.hand_license_img = hand_license_img;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public void setID(String ID) {
      this.ID = ID;
   }

   public void setUser_no(String user_no) {
      this.user_no = user_no;
   }

   public void setUser_name(String user_name) {
      this.user_name = user_name;
   }

   public void setPass_word(String pass_word) {
      this.pass_word = pass_word;
   }

   public void setMobile_tel(String mobile_tel) {
      this.mobile_tel = mobile_tel;
   }

   public void setWork_tel(String work_tel) {
      this.work_tel = work_tel;
   }

   public void setId_card(String id_card) {
      this.id_card = id_card;
   }

   public void setUser_image(String user_image) {
      this.user_image = user_image;
   }

   public void setCompany(String company) {
      this.company = company;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public void setRecommend(String recommend) {
      this.recommend = recommend;
   }

   public void setFax(String fax) {
      this.fax = fax;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public void setLicence(String licence) {
      this.licence = licence;
   }

   public void setOrg_no(String org_no) {
      this.org_no = org_no;
   }

   public void setOrg_name(String org_name) {
      this.org_name = org_name;
   }

   public void setCheck_status(String check_status) {
      this.check_status = check_status;
   }

   public void setCheck_name(String check_name) {
      this.check_name = check_name;
   }

   public void setCheck_time(String check_time) {
      this.check_time = check_time;
   }

   public void setCredit(String Credit) {
      this.Credit = Credit;
   }

   public void setRating(String rating) {
      this.rating = rating;
   }

   public void setCompany_type(String company_type) {
      this.company_type = company_type;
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

   public void setContact_phone(String contact_phone) {
      this.contact_phone = contact_phone;
   }

   public void setLongitude(String longitude) {
      this.longitude = longitude;
   }

   public void setLatitude(String latitude) {
      this.latitude = latitude;
   }

   public String getID() {
      return ID;
   }

   public String getUser_no() {
      return user_no;
   }

   public String getUser_name() {
      return user_name;
   }

   public String getPass_word() {
      return pass_word;
   }

   public String getMobile_tel() {
      return mobile_tel;
   }

   public String getWork_tel() {
      return work_tel;
   }

   public String getId_card() {
      return id_card;
   }

   public String getUser_image() {
      return user_image;
   }

   public String getCompany() {
      return company;
   }

   public String getAddress() {
      return address;
   }

   public String getRecommend() {
      return recommend;
   }

   public String getFax() {
      return fax;
   }

   public String getEmail() {
      return email;
   }

   public String getLicence() {
      return licence;
   }

   public String getStatus() {
      return status;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public String getCreateTime() {
      return createTime;
   }

   public String getOrg_no() {
      return org_no;
   }

   public String getOrg_name() {
      return org_name;
   }

   public String getCheck_status() {
      return check_status;
   }

   public String getCheck_name() {
      return check_name;
   }

   public String getCheck_time() {
      return check_time;
   }

   public String getCredit() {
      return Credit;
   }

   public String getRating() {
      return rating;
   }

   public String getCompany_type() {
      return company_type;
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

   public String getContact_phone() {
      return contact_phone;
   }

   public String getLongitude() {
      return longitude;
   }

   public String getLatitude() {
      return latitude;
   }
}
