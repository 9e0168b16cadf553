/*
 * Shows a refreshable, pageable list of insurance coupons; InsuranceCouponViewHolder builds each
 * row, and InsuranceCouponActivityPresenter loads the data and handles item taps. The "type"
 * extra, stored in mType, picks between browsing mode ("0") and picking mode (any other value). In
 * picking mode the presenter closes this screen and returns the chosen coupon as its result.
 */
package com.lorvotix.wl.activity.insurance;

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
import com.lorvotix.wl.model.InsuranceCoupInfo;

@RequiresPresenter(InsuranceCouponActivityPresenter.class)
public class InsuranceCouponActivity extends BeamListActivity<InsuranceCouponActivityPresenter,InsuranceCoupInfo>  {
    public final static  int INS_COUP_RESULT_CODE=188;
    public final static String INS_COUP_RESULT_Name="ins_coup_info";
    String mType="";
    /**
     * Puts the type under the "type" key, which getExtra later reads into mType.
     */
    public static void luanchActivity(Activity activity,String type) {
        Intent intent = new Intent(activity, InsuranceCouponActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }
    BeamToolBarActivity<InsuranceCouponActivityPresenter>.BaseTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the framework calling getExtra and initTitleBar during super.onCreate; if
        // getExtra has not run yet, mType is still the empty string and the "use coupons" title is
        // shown.
        if(mType.equals("0")) {
            this.titleBar.setTitleText("我的卡券");
        }
        else{
            this.titleBar.setTitleText("使用卡券");
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mType=getIntent().getStringExtra("type");
    }



    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new InsuranceCouponViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();

        // Loads the first page as soon as data setup runs, without waiting for a pull-to-refresh
        // gesture.
        getPresenter().onRefresh();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<InsuranceCouponActivityPresenter>.BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }
    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Turns on both pull-to-refresh and load-more paging for the list.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }
}
