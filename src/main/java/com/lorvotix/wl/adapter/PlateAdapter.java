package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.Plate;

import java.util.List;

/**
 * The plate types of SelectPlateDialog's grid; the entry whose flag is the string "true" is highlighted.
 */
public class PlateAdapter extends BaseAdapter {
    private Context mContext;
    private List<Plate> list;

    public PlateAdapter(Context c, List<Plate> list) {
        mContext = c;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_views_flag, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_flag_name);
        boolean selected = "true".equals(list.get(position).getFlag());
        name.setBackgroundResource(selected ? R.drawable.btn_feed_type_shape2 : R.drawable.btn_feed_type_shape);
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.textcolor_dark2));
        name.setText(list.get(position).getName());
        return convertView;
    }
}
