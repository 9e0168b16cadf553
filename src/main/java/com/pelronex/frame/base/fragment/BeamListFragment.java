/*
 * Uses the shared list layout and binds its EasyRecyclerView to the presenter with the ListConfig
 * from getConfig(), which subclasses override to turn on refresh or load-more. The presenter's
 * adapter then builds rows through this fragment's getViewHolder.
 */
package com.pelronex.frame.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pelronex.frame.R;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;

/**
 * Fragment showing the presenter's list in the EasyRecyclerView with id "recycler" of its layout;
 * rows come from getViewHolder().
 */
@RequiresPresenter(BeamListFragmentPresenter.class)
public abstract class BeamListFragment<T extends BeamListFragmentPresenter, M> extends BeamFragment<T> {
    EasyRecyclerView mListView;

    @Override
    protected int getLayout() {
        return R.layout.beam_layout_list;
    }

    protected ListConfig getConfig() {
        return new ListConfig();
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mListView = (EasyRecyclerView) view.findViewById(R.id.recycler);
        // Runs in onCreateView, after onCreate has made the presenter and before onViewCreated
        // calls initView, so the subclass hooks see a bound list.
        getPresenter().bind(mListView, getConfig());
        return view;
    }
}
