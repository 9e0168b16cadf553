// Stand-in for the outside EasyRecyclerView library (com.jude.easyrecyclerview): a RecyclerView in
// a SwipeRefreshLayout, with an empty view and an error view, as this app's framework calls it.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mSwipe;
    private final RecyclerView mRecycler;
    private final TextView mEmptyView;
    private final TextView mErrorView;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setEnabled(false);
        mSwipe.addView(mRecycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // These are fixed texts, whereas the real view inflates empty and error layouts named in
        // its XML attributes.
        mEmptyView = addStateView("暂无数据");
        mErrorView = addStateView("加载失败，点击重试");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecycler();
                if (mRefreshListener != null) {
                    mSwipe.setRefreshing(true);
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    private TextView addStateView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The empty view shows whenever the adapter's data changes to no items. */
    public void setAdapter(final RecyclerArrayAdapter adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Here only a whole-data change switches views, so item-range inserts or removals
            // leave the current view, while the real library's observer reacts to those too.
            @Override
            public void onChanged() {
                if (adapter.getCount() == 0) showEmpty();
                else showRecycler();
            }
        });
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mSwipe.setEnabled(true);
        mSwipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    public void showError() {
        show(mErrorView);
    }

    private void showEmpty() {
        show(mEmptyView);
    }

    private void showRecycler() {
        show(mSwipe);
    }

    private void show(View view) {
        mSwipe.setVisibility(view == mSwipe ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }
}
