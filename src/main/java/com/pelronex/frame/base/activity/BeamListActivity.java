package com.pelronex.frame.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pelronex.frame.R;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;

/**
 * Toolbar activity showing the presenter's list in the EasyRecyclerView with id "recycler" of
 * getLayout(); rows come from getViewHolder().
 */
@RequiresPresenter(BeamListActivityPresenter.class)
public abstract class BeamListActivity<T extends BeamListActivityPresenter, M> extends BeamToolBarActivity<T> {
    EasyRecyclerView mListView;

    protected int getLayout() {
        return R.layout.beam_layout_list;
    }

    protected ListConfig getConfig() {
        return new ListConfig();
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /**
     * The list is bound before setContentView runs initView/initData/setListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(getLayout(), null);
        mListView = (EasyRecyclerView) view.findViewById(R.id.recycler);
        getPresenter().bind(mListView, getConfig());
        setContentView(view);
    }
}
