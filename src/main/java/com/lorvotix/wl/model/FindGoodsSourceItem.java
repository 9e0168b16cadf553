/*
 * Plain data holder: every field is a private String with its own setter and getter, and nothing
 * is validated, converted or derived. Money amounts, sizes, flags, dates and counts are all text,
 * so code that reads them must parse and null-check them itself. Several groups of fields carry
 * related data side by side, such as three time fields, two status fields and two company
 * identifiers, and nothing here keeps them in step. No equals, hashCode or toString is defined, so
 * instances compare by identity.
 */
package com.lorvotix.wl.model;

public class FindGoodsSourceItem {
   private String ID;

   private String order_no;
   private String order_data;
   /**
    * Six fields are declared in one statement on this line and on the next, but each still gets
    * its own accessor pair, spelled the same way as the field.
    */
   private String send_provice, send_city, send_district, send_address, send_name, send_tel;
   private String receive_provice, receive_city, receive_district, receive_address, receive_name, receive_tel;
   private String goods_type;
   /**
    * volume and weight are text with no unit attached here; convert them with a null check, since
    * Double.parseDouble throws on null and on an empty string.
    */
   private String volume;
   private String weight;
   private String car_model;
   private String car_size;
   /**
    * status and is_order below are separate fields; setting one never changes the other.
    */
   private String status;
   private String remarks;
   /**
    * goods_cost, freight and info_fee are Strings, so adding them with + joins text: freight "120"
    * plus info_fee "30" gives "12030". Parse each one first to get 150, and note that
    * Integer.parseInt throws on null, "" or "12.5".
    */
   private String goods_cost;
   private String freight;
   private String info_fee;
   /**
    * is_fee and is_insurer hold flag values as text, not booleans; compare them with equals, since
    * == on Strings compares references.
    */
   private String is_fee;
   private String pay_type;
   private String is_insurer;
   private String org_id;  //订单来源公司ID
   private String org_name;  //公司名称
   private String create_id;
   private String create_name;
   /**
    * create_date, createTime and goodsCreateDate are three independent fields, and setting one
    * leaves the others unchanged. Comparing two of them as raw strings orders them by characters,
    * so "9" sorts after "10".
    */
   private String create_date;
   private String is_arrive;
   private String arrive_date;
   private String arrive_map;
   /**
    * is_arrive, arrive_date, arrive_map and arrive_mark are set one by one; setting is_arrive does
    * not fill or clear the other three.
    */
   private String arrive_mark;
   private String createTime;
   /**
    * operate_type accepts any string; no set of values is defined here.
    */
   private String operate_type;
   /**
    * driver_user is separate from user_name, driverMobile and car_no below, and nothing here links
    * them.
    */
   private String driver_user;

   private String is_order; //货单状态
   private String goodsId;
   private String goodsCreateDate;

   private String user_name;
   private String user_image;

   private String driverMobile;
   private String car_no;
   private String company;
   /**
    * compId is separate from org_id above, and company from org_name; each pair is set and read
    * independently.
    */
   private String compId;

   /**
    * total is text like the rest, and nothing here checks it against any list size.
    */
   private String total;
   /**
    * companyLevel is stored as given, with no range or set of values enforced.
    */
   private String companyLevel;

   /**
    * The first three accessor pairs sit here with the getter before the setter; the rest are
    * grouped as setters then getters, which has no effect on behaviour.
    */
   public String getCompanyLevel() {
      return companyLevel;
   }

   public void setCompanyLevel(String companyLevel) {
      this.companyLevel = companyLevel;
   }

   public String getTotal() {
      return total;
   }

   public void setTotal(String total) {
      this.total = total;
   }

   public String getUser_image() {
      return user_image;
   }

   public void setUser_image(String user_image) {
      this.user_image = user_image;
   }

   /**
    * Setters only assign, so null is stored as is and the matching getter returns null.
    */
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

   public void setReceive_name(String receive_name) {
      this.receive_name = receive_name;
   }

   public void setReceive_tel(String receive_tel) {
      this.receive_tel = receive_tel;
   }

   public void setGoods_type(String goods_type) {
      this.goods_type = goods_type;
   }

   public void setVolume(String volume) {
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

   public void setGoods_cost(String goods_cost) {
      this.goods_cost = goods_cost;
   }

   public void setFreight(String freight) {
      this.freight = freight;
   }

   public void setInfo_fee(String info_fee) {
      this.info_fee = info_fee;
   }

   public void setIs_fee(String is_fee) {
      this.is_fee = is_fee;
   }

   public void setPay_type(String pay_type) {
      this.pay_type = pay_type;
   }

   public void setIs_insurer(String is_insurer) {
      this.is_insurer = is_insurer;
   }

   public void setOrg_id(String org_id) {
      this.org_id = org_id;
   }

   public void setOrg_name(String org_name) {
      this.org_name = org_name;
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

   public void setArrive_date(String arrive_date) {
      this.arrive_date = arrive_date;
   }

   public void setArrive_map(String arrive_map) {
      this.arrive_map = arrive_map;
   }

   public void setArrive_mark(String arrive_mark) {
      this.arrive_mark = arrive_mark;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public void setOperate_type(String operate_type) {
      this.operate_type = operate_type;
   }

   public void setDriver_user(String driver_user) {
      this.driver_user = driver_user;
   }

   public void setIs_order(String is_order) {
      this.is_order = is_order;
   }

   public void setGoodsId(String goodsId) {
      this.goodsId = goodsId;
   }

   public void setGoodsCreateDate(String goodsCreateDate) {
      this.goodsCreateDate = goodsCreateDate;
   }

   public void setUser_name(String user_name) {
      this.user_name = user_name;
   }

   public void setDriverMobile(String driverMobile) {
      this.driverMobile = driverMobile;
   }

   public void setCar_no(String car_no) {
      this.car_no = car_no;
   }

   public void setCompany(String company) {
      this.company = company;
   }

   public void setCompId(String compId) {
      this.compId = compId;
   }

   /**
    * Getters return the stored reference, which needs no copy because Strings cannot be changed.
    */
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

   public String getReceive_name() {
      return receive_name;
   }

   public String getReceive_tel() {
      return receive_tel;
   }

   public String getGoods_type() {
      return goods_type;
   }

   public String getVolume() {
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

   public String getGoods_cost() {
      return goods_cost;
   }

   public String getFreight() {
      return freight;
   }

   public String getInfo_fee() {
      return info_fee;
   }

   public String getIs_fee() {
      return is_fee;
   }

   public String getPay_type() {
      return pay_type;
   }

   public String getIs_insurer() {
      return is_insurer;
   }

   public String getOrg_id() {
      return org_id;
   }

   public String getOrg_name() {
      return org_name;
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

   public String getArrive_date() {
      return arrive_date;
   }

   /**
    * arrive_map is plain text like the other arrival fields and is not parsed into any structure
    * here.
    */
   public String getArrive_map() {
      return arrive_map;
   }

   public String getArrive_mark() {
      return arrive_mark;
   }

   public String getCreateTime() {
      return createTime;
   }

   public String getOperate_type() {
      return operate_type;
   }

   public String getDriver_user() {
      return driver_user;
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

   public String getUser_name() {
      return user_name;
   }

   public String getDriverMobile() {
      return driverMobile;
   }

   public String getCar_no() {
      return car_no;
   }

   public String getCompany() {
      return company;
   }

   public String getCompId() {
      return compId;
   }
}
