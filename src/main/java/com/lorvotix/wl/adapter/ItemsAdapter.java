/*
 * Backs a list view with a plain list: count, item and id come straight from it, and each subclass
 * writes getView to build the rows.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; a subclass makes the rows.
 */
public abstract class ItemsAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;

    public ItemsAdapter(Context c, List<T> list) {
        mContext = c;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the position itself, so it shifts when entries are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }
}
