package com.lorvotix.wl.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.lorvotix.wl.model.TabItem;

import java.util.List;

/**
 * One page a TabItem: a fragment of the item's class, given the item under "tab_top", titled with
 * the item's name. getItem hands back the fragment that the pager shows at that position.
 */
public class SlidingTabPagerAdapter extends FragmentPagerAdapter {
    private final List<TabItem> items;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public SlidingTabPagerAdapter(FragmentManager fm, List<TabItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = fragments.get(position);
        if (f == null) {
            try {
                f = (Fragment) items.get(position).getClzz().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Bundle args = new Bundle();
            args.putSerializable("tab_top", items.get(position));
            f.setArguments(args);
            fragments.put(position, f);
        }
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fragment restored by the manager replaces the one made here.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, f);
        return f;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getName();
    }
}
