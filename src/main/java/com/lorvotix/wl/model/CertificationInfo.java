/*
 * Holds a user's certification profile as read-only strings: image, contact name, ID card, check
 * status, company with its level and address, and the order total and average score. Even the
 * counts and scores stay text, so whoever needs numbers must parse them and allow for null.
 */
package com.lorvotix.wl.model;

public class CertificationInfo {
    private String user_image;
    private String contact_name;
    private String id_card;
    private String check_status;
    private String company;
    private String detail_addr;
    private String companyLevel;
    private String order_total_num;
    private String avg_score;

    public String getUser_image() {
        return user_image;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCheck_status() {
        return check_status;
    }

    public String getCompany() {
        return company;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public String getCompanyLevel() {
        return companyLevel;
    }

    public String getOrder_total_num() {
        return order_total_num;
    }

    public String getAvg_score() {
        return avg_score;
    }
}
