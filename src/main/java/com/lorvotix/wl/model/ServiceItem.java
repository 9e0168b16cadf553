/*
 * Holds six getter-only strings: company name and level, contact name and mobile, detail address
 * and user image. With no setter or constructor arguments, only reflection fills it.
 */
package com.lorvotix.wl.model;

public class ServiceItem {
    private String company;
    private String companyLevel;
    private String contact_name;
    private String contact_mobile;
    private String detail_addr;
    private String user_image;

    public String getCompany() {
        return company;
    }

    public String getCompanyLevel() {
        return companyLevel;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public String getUser_image() {
        return user_image;
    }
}
