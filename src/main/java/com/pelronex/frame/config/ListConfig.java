package com.pelronex.frame.config;

/**
 * What a list screen turns on: pull-to-refresh and load-more (both off by default).
 */
public class ListConfig {
    public boolean refreshAble;
    public boolean loadmoreAble;

    public void setRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
    }

    public void setLoadmoreAble(boolean loadmoreAble) {
        this.loadmoreAble = loadmoreAble;
    }
}
