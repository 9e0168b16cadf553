/*
 * Fills the wallet's action grid from PurseItem entries, reusing recycled cells and setting each
 * cell's icon, name and name colour from its item.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.PurseItem;

import java.util.List;

/**
 * The wallet's grid of actions: each cell its icon and name; an entry whose flag is false is shown
 * greyed.
 */
public class PurseAdapter extends ItemsAdapter<PurseItem> {

    public PurseAdapter(Context c, List<PurseItem> list) {
        super(c, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled in full below, so nothing from an earlier item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_views_purse, parent, false);
        }
        PurseItem item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.item_purse_img)).setImageResource(item.getImg());
        TextView name = (TextView) convertView.findViewById(R.id.item_purse_name);
        name.setText(item.getName());
        // Dark text for an item whose flag is set, grey for one whose flag is false.
        name.setTextColor(mContext.getResources().getColor(item.isFlag() ? R.color.textcolor_dark2 : R.color.text_gary));
        return convertView;
    }
}
