/*
 * A refreshable, pageable list of comments for one tab. onCreate keeps the TabItem passed under
 * "tab_top" in a public field, and every row is drawn by MyCommentViewHolder.
 */
package com.lorvotix.wl.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.model.MyCommentItem;
import com.lorvotix.wl.model.TabItem;

@RequiresPresenter(MyCommentListPresenter.class)
public class MyCommentListFragment extends BaseTabFragment<MyCommentListPresenter, MyCommentItem> {

    public TabItem mTabItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabItem = (TabItem) getArguments().getSerializable("tab_top");
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Turns on both load-more and pull-to-refresh for the list.
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new MyCommentViewHolder(parent);
    }

}
