/*
 * Holds three parts: a CompanyInfoEntity with an image and contact name, an OrderInfoEntity with
 * the send and receive province and city plus goods and truck details, and a list of
 * TransportRouteItem points. Every member has getters only, so the whole tree comes from a mapper
 * that builds the nested objects itself. Any part missing from the source is null, so callers must
 * check each one before reading into it.
 */
package com.lorvotix.wl.model;

import java.util.List;

/**
 * An order's route: the company, the order and the points it passed.
 */
public class TransportRouteInfo {
    private CompanyInfoEntity companyInfo;
    private OrderInfoEntity orderInfo;
    private List<TransportRouteItem> locationInfo;

    public CompanyInfoEntity getCompanyInfo() {
        return companyInfo;
    }

    public OrderInfoEntity getOrderInfo() {
        return orderInfo;
    }

    public List<TransportRouteItem> getLocationInfo() {
        return locationInfo;
    }

    /**
     * Static, so it can be created without an outer instance, which a mapper needs.
     */
    public static class CompanyInfoEntity {
        private String user_image;
        private String contact_name;

        public String getUser_image() {
            return user_image;
        }

        public String getContact_name() {
            return contact_name;
        }
    }

    /**
     * Static for the same reason. Send and receive are split into province and city only, with no
     * district.
     */
    public static class OrderInfoEntity {
        private String send_provice;
        private String send_city;
        private String receive_provice;
        private String receive_city;
        private String goods_type;
        private String car_model;
        private String car_size;
        /**
         * The one double in the class: a missing value reads as 0.0, not null, so an absent volume
         * cannot be told from zero. weight, by contrast, stays a nullable string.
         */
        private double volume;
        private String weight;

        public String getSend_provice() {
            return send_provice;
        }

        public String getSend_city() {
            return send_city;
        }

        public String getReceive_provice() {
            return receive_provice;
        }

        public String getReceive_city() {
            return receive_city;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getCar_model() {
            return car_model;
        }

        public String getCar_size() {
            return car_size;
        }

        public double getVolume() {
            return volume;
        }

        public String getWeight() {
            return weight;
        }
    }
}
