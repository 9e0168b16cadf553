package com.lorvotix.wl.fragment.insurance;

import android.view.ViewGroup;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordViewHolder;
import com.lorvotix.wl.model.InsuranceRecordInfo;

/**
 * Records of tab 2 of InsuranceRecordActivity (ZHONGAN).
 */
@RequiresPresenter(InsuranceRecordPresenter2.class)
public class InsuranceRecordFragment2 extends BeamListFragment<InsuranceRecordPresenter2, InsuranceRecordInfo> {

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new InsuranceRecordViewHolder(((InsuranceRecordActivity) getActivity()), parent, this, 2);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }
}
