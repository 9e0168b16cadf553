/*
 * Binds a list of FeedBack entries to rows with a single label, styling each label as selected or
 * not from its flag string. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.FeedBack;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The list is held by reference, so changes the owner makes appear after notifyDataSetChanged.
	 */
	private List<FeedBack> bank;

	public FeedBackAdapter(Context c, List<FeedBack> bank) {
		mContext = c;
		this.bank = bank;
	}

	public int getCount() {
		return bank.size();
	}

	public Object getItem(int position) {
		return bank.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it is not stable when the list changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching it gives the row the list's layout
			// params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_back, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_feed_type_name = (TextView) convertView.findViewById(R.id.item_feed_type_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the exact string "true" selects a row; any other text, including "TRUE", gets the
		// plain style, and a null flag throws. Both branches set the background and the text
		// colour because a recycled row keeps the previous row's styling.
		if(bank.get(position).getFlag().equals("true")){
			viewHolder.item_feed_type_name.setBackground(mContext.getResources().getDrawable(R.drawable.btn_feed_type_shape2));
			viewHolder.item_feed_type_name.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			viewHolder.item_feed_type_name.setBackground(mContext.getResources().getDrawable(R.drawable.btn_feed_type_shape));
			viewHolder.item_feed_type_name.setTextColor(mContext.getResources().getColor(R.color.textcolor_dark2));
		}

		viewHolder.item_feed_type_name.setText(bank.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView item_feed_type_name;
	}
}
