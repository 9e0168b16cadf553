/*
 * A TabHost whose tabs show fragments, which are hidden rather than detached. setup must come
 * before addTab so existing fragments can be found by tag. switchTo builds one transaction that
 * hides every created fragment except the chosen one, then shows it or adds it on first visit. It
 * runs at attach for the current tab, and on each tab change only while attached. The host listens
 * to its own tab changes and forwards them afterwards to any listener set through
 * setOnTabChangedListener.
 */
package com.lorvotix.wl.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments in the container given to setup, each added under its tab's
 * tag. Unlike a fragment tab host that detaches the old tab, it hides it, so every tab keeps its
 * views and state while another is shown. Fragments are made once the host is in a window.
 */
public class CnFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * One tab's record; fragment stays null until the first switchTo for it or a match found in
     * the manager.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tabs in the order addTab was called.
     */
    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * True only between attach and detach; it gates fragment transactions in onTabChanged.
     */
    private boolean mAttached;

    public CnFragmentTabHost(Context context) {
        super(context, null);
    }

    public CnFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.setup() looks up the standard tabs and tabcontent children of the TabHost.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Goes to super directly because this class's override only stores the listener and would
        // not install the host.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Called after the host has switched fragments.
        mOnTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (mFragmentManager != null) {
            // Picks up a fragment the manager already holds under this tag, for example after a
            // restore, so switchTo shows it instead of adding a second copy.
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        }
        mTabs.add(info);
        // The first tab added becomes current and fires onTabChanged; before attach, that only
        // reaches the forwarded listener.
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Covers switches skipped while detached: the tab that is current now gets its fragment
        // here.
        FragmentTransaction ft = switchTo(getCurrentTabTag());
        if (ft != null) {
            // commitAllowingStateLoss does not throw after the state has been saved;
            // executePendingTransactions runs it now, so the fragment's views exist right away.
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            FragmentTransaction ft = switchTo(tabId);
            // Committed without executing, so it runs later on the main thread.
            if (ft != null) ft.commitAllowingStateLoss();
        }
        if (mOnTabChangeListener != null) mOnTabChangeListener.onTabChanged(tabId);
    }

    private FragmentTransaction switchTo(String tabId) {
        TabInfo newTab = null;
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) newTab = tab;
        }
        // Null for an unknown tag or before setup; callers then commit nothing.
        if (newTab == null || mFragmentManager == null) return null;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            // hide keeps each fragment added with its view and state; fragments never shown have
            // nothing to hide.
            if (tab != newTab && tab.fragment != null) ft.hide(tab.fragment);
        }
        if (newTab.fragment == null) {
            // First visit: the fragment is built from the class name with args and added under the
            // tag, so findFragmentByTag finds it later.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        return ft;
    }
}
