/*
 * Holds one String value behind getCredit and setCredit.
 */
package com.lorvotix.wl.model;

public class Credit {
   private String Credit;

   public String getCredit() {
      return Credit;
   }

   public void setCredit(String credit) {
      Credit = credit;
   }
}
