/*
 * Adapts BeamListPresenter to a fragment: the adapter's context is the fragment's host activity,
 * and row holders come from the fragment's getViewHolder.
 */
package com.pelronex.frame.base.fragment;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.pelronex.frame.base.BeamListPresenter;

/**
 * Presenter of a {@link BeamListFragment}; the list logic is BeamListPresenter's.
 */
public class BeamListFragmentPresenter<V extends BeamListFragment, M> extends BeamListPresenter<V, M> {
    @Override
    protected Context getContext() {
        // This is null while the fragment is detached, so the adapter must first be made while it
        // is attached.
        return getView().getActivity();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return getView().getViewHolder(parent, viewType);
    }
}
