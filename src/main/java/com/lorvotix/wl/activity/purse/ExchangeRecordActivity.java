/*
 * Shows the exchange records as a list that supports refresh and paging. Each row is built by
 * ExchangeRecordViewHolder, and the data come from ExchangeRecordActivityPresenter. Unlike
 * CouponActivity, it takes no extras, and its title is fixed in initTitleBar.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.model.ExchangeRecord;

/**
 * 兑换记录列表
 */

@RequiresPresenter(ExchangeRecordActivityPresenter.class)
public class ExchangeRecordActivity extends BeamListActivity<ExchangeRecordActivityPresenter, ExchangeRecord> {

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, ExchangeRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses ExchangeRecordViewHolder.
        return new ExchangeRecordViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first load as soon as the list is set up, without waiting for a pull.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<ExchangeRecordActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("兑换记录");
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Both refresh and load-more are turned on, so the presenter receives both kinds of
        // request.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }
}
