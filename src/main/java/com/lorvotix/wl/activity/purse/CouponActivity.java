/*
 * Lists exchangeable goods in a list that supports refresh and paging; rows are CouponViewHolder
 * instances and the data come from CouponActivityPresenter. The "type" extra passed to
 * luanchActivity is stored in mType, which picks the title and is sent by the presenter as the
 * excType filter.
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
import com.lorvotix.wl.model.IntegralGoodsInfo;

/**
 * 优惠券列表
 */

@RequiresPresenter(CouponActivityPresenter.class)
public class CouponActivity extends BeamListActivity<CouponActivityPresenter, IntegralGoodsInfo> {

    /**
     * Empty until getExtra copies the intent's "type" extra. onCreate and both presenter requests
     * read it.
     */
    String mType = "";

    public static void luanchActivity(Activity activity, String string) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("type", string);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mType and titleBar are read right after super.onCreate, so getExtra and initTitleBar
        // must already have run inside it. "0" gives the coupon title; any other value gives the
        // all-exchange-items title.
        if (mType.equals("0"))
            titleBar.setTitleText("优惠券");
        else
            titleBar.setTitleText("所有兑换项");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mType = getIntent().getStringExtra("type");
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested here rather than waiting for a pull gesture.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Kept from initTitleBar so onCreate can set the title once the type is known.
     */
    BeamToolBarActivity<CouponActivityPresenter>.BaseTitleBar titleBar;

    @Override
    public void initTitleBar(BeamToolBarActivity<CouponActivityPresenter>.BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Turns on both refresh and load-more; the presenter overrides onRefresh and onLoadMore
        // for them.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }
}
