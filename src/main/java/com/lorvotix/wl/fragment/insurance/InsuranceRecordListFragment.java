/*
 * Base for the insurance-record tabs: it fixes the tab number for its rows and turns on
 * pull-to-refresh and paged loading in the list config.
 */
package com.lorvotix.wl.fragment.insurance;

import android.view.ViewGroup;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordViewHolder;
import com.lorvotix.wl.model.InsuranceRecordInfo;

/**
 * Records of one tab of InsuranceRecordActivity (tab 1 PICC, 2 ZHONGAN), refreshable and paged.
 */
public abstract class InsuranceRecordListFragment<P extends BeamListFragmentPresenter> extends BeamListFragment<P, InsuranceRecordInfo> {
    private final int tab;

    /**
     * Package-private, so only the tab subclasses in this package set the tab.
     */
    InsuranceRecordListFragment(int tab) {
        this.tab = tab;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Casts the host, so these fragments must sit inside InsuranceRecordActivity; each row
        // holder also gets this fragment and the tab number.
        return new InsuranceRecordViewHolder(((InsuranceRecordActivity) getActivity()), parent, this, tab);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }
}
