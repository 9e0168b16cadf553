/*
 * List tab of driver evaluations. It reads its TabItem from the fragment arguments, enables
 * pull-to-refresh and load-more in the list config, and renders each DriverCommentItem with a
 * DriverCommentViewHolder, while DriverCommentListPresenter does the loading.
 */
package com.lorvotix.wl.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.model.DriverCommentItem;
import com.lorvotix.wl.model.TabItem;

@RequiresPresenter(DriverCommentListPresenter.class)
public class DriverCommentListFragment extends BaseTabFragment<DriverCommentListPresenter, DriverCommentItem> {


    public TabItem mTabItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Serializable TabItem under "tab_top"; if the fragment is
        // created without arguments, getArguments() returns null and this line throws.
        mTabItem = (TabItem) getArguments().getSerializable("tab_top");
    }

    @Override
    protected ListConfig getConfig() {

        // Starts from the base config so only the two paging flags change.
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new DriverCommentViewHolder(parent);
    }
}
