/*
 * Holds the fields of one act record as read-only strings, including the counts and the is_open
 * value. Fields are private with no setters or constructor, so only reflection can fill them.
 */
package com.lorvotix.wl.model;

public class ActInfo {
    private String ID;
    private String startTime;
    private String endTime;
    private String status;
    private String is_open;
    private String remain_count;

    public String getID() {
        return ID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getRemain_count() {
        return remain_count;
    }
}
