/*
 * Holds one lazily made DataAdapter and a page counter for a list screen. bind wires the list
 * view's refresh and load-more callbacks to this presenter as the ListConfig allows. Results come
 * back through two long-lived subscribers: the refresh one replaces the rows and sets the next
 * page to 2, and the load-more one appends rows and advances the page only when a page had rows.
 * Rows are made through the adapter by the subclass's getViewHolder.
 */
package com.pelronex.frame.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelronex.frame.bijection.Presenter;
import com.pelronex.frame.config.ListConfig;

import java.util.List;

import rx.Subscriber;

/**
 * Presenter of a list screen (activity or fragment): owns its adapter and the page counter. A subclass
 * loads a page in onRefresh/onLoadMore and hands it to getRefreshSubscriber()/getMoreSubscriber().
 */
public abstract class BeamListPresenter<V, M> extends Presenter<V>
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private DataAdapter mAdapter;
    private EasyRecyclerView mListView;
    /** The page that the next load-more asks for; a refresh loads page 1. */
    private int mCurPage = 1;

    public class DataAdapter extends RecyclerArrayAdapter<M> {
        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }
    }

    private final Subscriber<List<M>> mRefreshSubscriber = new Subscriber<List<M>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Keeps the existing rows when a refresh fails; the error view shows only when there
            // is nothing else to show.
            mListView.setRefreshing(false);
            if (getAdapter().getCount() == 0) mListView.showError();
        }

        @Override
        public void onNext(List<M> list) {
            getAdapter().clear();
            getAdapter().addAll(list);
            // Page 1 was just loaded, so the next load-more asks for page 2.
            mCurPage = 2;
            mListView.setRefreshing(false);
        }
    };

    private final Subscriber<List<M>> mMoreSubscriber = new Subscriber<List<M>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            getAdapter().pauseMore();
        }

        @Override
        public void onNext(List<M> list) {
            getAdapter().addAll(list);
            // An empty or null page leaves the counter as it is, so the next load-more asks for
            // the same page again.
            if (list != null && !list.isEmpty()) mCurPage++;
        }
    };

    /**
     * Must run before the refresh subscriber gets data, because that subscriber uses the mListView
     * set here.
     */
    public void bind(EasyRecyclerView listView, ListConfig config) {
        mListView = listView;
        if (config.refreshAble) listView.setRefreshListener(this);
        if (config.loadmoreAble) getAdapter().setMore(this);
        listView.setAdapter(getAdapter());
    }

    public DataAdapter getAdapter() {
        // Made on first use with the subclass's context, so that context must be available by
        // then.
        if (mAdapter == null) mAdapter = new DataAdapter(getContext());
        return mAdapter;
    }

    /** The context the adapter is made with. */
    protected abstract Context getContext();

    /** A row's holder, made by the screen. */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    public Subscriber<List<M>> getRefreshSubscriber() {
        return mRefreshSubscriber;
    }

    public Subscriber<List<M>> getMoreSubscriber() {
        return mMoreSubscriber;
    }

    public int getCurPage() {
        return mCurPage;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
