/*
 * Renders each FlagItem as a single named text cell styled by its flag, reusing the row views the
 * list hands back.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.FlagItem;

import java.util.List;

/**
 * The entries of a picker dialog's list or grid; the entry whose flag is the string "true" is highlighted.
 */
public class FlagAdapter<T extends FlagItem> extends ItemsAdapter<T> {

    public FlagAdapter(Context c, List<T> list) {
        super(c, list);
    }

    /**
     * A recycled view still holds the last row's style, so the background and the text color are
     * both set on every call, not only for the selected entry.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_views_flag, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_flag_name);
        // Comparing from the literal means a null flag counts as not selected instead of throwing.
        boolean selected = "true".equals(list.get(position).getFlag());
        name.setBackgroundResource(selected ? R.drawable.btn_feed_type_shape2 : R.drawable.btn_feed_type_shape);
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.textcolor_dark2));
        name.setText(list.get(position).getName());
        return convertView;
    }
}
