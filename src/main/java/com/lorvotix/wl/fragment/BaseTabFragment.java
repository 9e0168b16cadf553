/*
 * Base class for list fragments shown as tabs. On creation it reads the tab's TabItem from the
 * arguments bundle, leaving tabItem null when no arguments were set, and subclasses may override
 * the empty onRefresh hook.
 */
package com.lorvotix.wl.fragment;

import android.os.Bundle;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.lorvotix.wl.model.TabItem;

public abstract class BaseTabFragment<T extends BeamListFragmentPresenter, M> extends BeamListFragment<T, M> {

    public static final String BUNDLE_KEY_CATALOG = "tab_top";
    private TabChangedListener mListener;
    protected TabItem tabItem;

    public interface TabChangedListener {
        boolean isCurrent(BaseTabFragment current);
    }

    public void onRefresh(String topicId) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Yields null when the bundle has no entry under this key.
            tabItem = (TabItem) bundle.getSerializable(BUNDLE_KEY_CATALOG);//获取分类类型
        }
    }

    /**
     * add the tab change listener
     */
    public final void addTabChangeListener(TabChangedListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        mListener = listener;
    }
}
