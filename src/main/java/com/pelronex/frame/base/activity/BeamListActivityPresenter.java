/*
 * Supplies the two hooks BeamListPresenter needs from its bound activity: the activity itself as
 * the adapter's context, and row holders from the activity's getViewHolder.
 */
package com.pelronex.frame.base.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pelronex.frame.base.BeamListPresenter;

/**
 * Presenter of a {@link BeamListActivity}; the list logic is BeamListPresenter's.
 */
public class BeamListActivityPresenter<V extends BeamListActivity, M> extends BeamListPresenter<V, M> {
    @Override
    protected Context getContext() {
        return getView();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getView().getViewHolder(parent, viewType);
    }
}
