/*
 * Serializable data holder that pairs order and route fields, all Strings, with a list of
 * DriverLocationData entries, and prints every field through toString. Setters and getters only
 * assign and return references, so the list a caller sets is the same object later returned.
 */
package com.lorvotix.wl.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and stored serialized copies then fail to read back with
 * InvalidClassException.
 */
public class DriverLocationInfo implements Serializable{

   private String ID;
   private String order_no;
   private String send_provice;
   private String send_city;
   private String send_district;
   private String receive_provice;
   private String receive_city;
   private String receive_district;

   private String order_data;
   /**
    * Two fields in one declaration, each with its own accessor pair.
    */
   private String send_address,receive_address;
   /**
    * Serializing this object succeeds only if the list implementation and each element are
    * themselves Serializable; otherwise writeObject throws NotSerializableException.
    */
   private List<DriverLocationData> locationList;

   @Override
   public String toString() {
      // Null fields print as null and the list is rendered by its own toString, so a long track
      // makes a long string.
      return "DriverLocationInfo{" +
              "ID='" + ID + '\'' +
              ", order_no='" + order_no + '\'' +
              ", send_provice='" + send_provice + '\'' +
              ", send_city='" + send_city + '\'' +
              ", send_district='" + send_district + '\'' +
              ", receive_provice='" + receive_provice + '\'' +
              ", receive_city='" + receive_city + '\'' +
              ", receive_district='" + receive_district + '\'' +
              ", order_data='" + order_data + '\'' +
              ", send_address='" + send_address + '\'' +
              ", receive_address='" + receive_address + '\'' +
              ", locationList=" + locationList +
              '}';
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

   public List<DriverLocationData> getLocationList() {
      return locationList;
   }

   /**
    * Stores the caller's list without copying, so changes made to that list afterwards show up
    * here, and getLocationList hands out the same reference.
    */
   public void setLocationList(List<DriverLocationData> locationList) {
      this.locationList = locationList;
   }
}
