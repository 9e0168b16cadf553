/*
 * Plain data holder: each field is a private String with its own getter and setter, and none of
 * them check or convert anything. Prices, times and counts therefore arrive as text, and any
 * parsing is left to the code that uses them. The class defines no equals, hashCode or toString,
 * so two instances with the same values compare as different objects.
 */
package com.lorvotix.wl.model;

public class BaoJiaItem {
   private String ID;
   private String cargo_orderNo;
   private String receiveOrderCompanyID;
   private String receiveName;
   private String receivePhone;
   private String orderType;
   /**
    * Kept as text; converting it to a number needs a null check first, since Integer.parseInt and
    * Double.parseDouble both throw on null and on "".
    */
   private String bidding_price;
   private String is_receive_order;
   private String createTime;
   private String nowDate; //当前时间

   /**
    * Stored as a String like the others; nothing here ties total or rownum to the other fields.
    */
   private String total;
   private String rownum;

   public String getID() {
      return ID;
   }

   public void setID(String ID) {
      this.ID = ID;
   }

   public String getCargo_orderNo() {
      return cargo_orderNo;
   }

   public void setCargo_orderNo(String cargo_orderNo) {
      this.cargo_orderNo = cargo_orderNo;
   }

   public String getReceiveOrderCompanyID() {
      return receiveOrderCompanyID;
   }

   public void setReceiveOrderCompanyID(String receiveOrderCompanyID) {
      this.receiveOrderCompanyID = receiveOrderCompanyID;
   }

   public String getReceiveName() {
      return receiveName;
   }

   public void setReceiveName(String receiveName) {
      this.receiveName = receiveName;
   }

   public String getReceivePhone() {
      return receivePhone;
   }

   public void setReceivePhone(String receivePhone) {
      this.receivePhone = receivePhone;
   }

   public String getOrderType() {
      return orderType;
   }

   public void setOrderType(String orderType) {
      this.orderType = orderType;
   }

   public String getBidding_price() {
      return bidding_price;
   }

   public void setBidding_price(String bidding_price) {
      this.bidding_price = bidding_price;
   }

   public String getIs_receive_order() {
      return is_receive_order;
   }

   public void setIs_receive_order(String is_receive_order) {
      this.is_receive_order = is_receive_order;
   }

   public String getCreateTime() {
      return createTime;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public String getNowDate() {
      return nowDate;
   }

   public void setNowDate(String nowDate) {
      this.nowDate = nowDate;
   }

   public String getTotal() {
      return total;
   }

   public void setTotal(String total) {
      this.total = total;
   }

   public String getRownum() {
      return rownum;
   }

   public void setRownum(String rownum) {
      this.rownum = rownum;
   }
}
