/*
 * Screen listing service points for a chosen area, with pull-to-refresh and load-more paging
 * handled by ServiceListActivityPresenter. The title bar's right button opens CitySelectActivity
 * with request code 1. An OK result stores the picked City in mStartCity and reloads the list. The
 * presenter reads mStartCity and writes the title through mTitleBar, so both fields are public.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.ServiceItem;

/**
 *
 * 服务点列表
 */
@RequiresPresenter(ServiceListActivityPresenter.class)
public class ServiceListActivity extends BeamListActivity<ServiceListActivityPresenter, ServiceItem> {


    private City mCity = new City();
    /**
     * Read by the presenter's getCityName. It starts as an empty City, so before any pick the name
     * falls back to the current location or a fixed city.
     */
    public City mStartCity = new City();

    /**
     * Kept so the presenter can retitle the screen on every page request; it stays null until
     * initTitleBar runs.
     */
    public BaseTitleBar mTitleBar;

    public static void luanchActivity(Activity ac){
        ac.startActivity(new Intent(ac, ServiceListActivity.class));
    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ServiceViewHolder(parent,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_service;
    }

    @Override
    public void initData() {
        super.initData();
        // The first page is requested as soon as data initialisation finishes.
        getPresenter().onRefresh();
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Both refresh and load-more are enabled, so the presenter's onRefresh and onLoadMore
        // overrides are both reachable.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        mTitleBar = titleBar;
        titleBar.setTitleText("服务点");
        Button right = (Button) titleBar.right;
        right.setVisibility(View.VISIBLE);
        right.setText("选择区域");
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 must match the check in onActivityResult, or the picked city is
                // ignored.
                CitySelectActivity.luanchActivity(ServiceListActivity.this, mCity, 1, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Only an OK result for request 1 replaces mStartCity and reloads from page 1; a
            // cancelled pick keeps the current area.
            if (requestCode == 1) {
                mStartCity = data.getParcelableExtra("city");

                getPresenter().onRefresh();
            }
        }
    }


}
