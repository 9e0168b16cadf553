/*
 * Shows address suggestions as two-line rows drawn from two parallel string lists, with the title
 * and the description at the same index. The row count comes from the title list alone.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvotix.wl.R;

import java.util.ArrayList;

public class GPSAddressAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The description list must hold at least as many entries as the title list, or getView throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<String> mAddressTitle;
	private ArrayList<String> mAddressDesc;

	public GPSAddressAdapter(Context context, ArrayList<String> addressTitle, ArrayList<String> addressDesc) {
		mContext = context;
		mAddressTitle = addressTitle;
		mAddressDesc = addressDesc;
	}

	public View getView(int position, View contail, ViewGroup arg2) {
		ViewHolder vh = null;
		if (contail == null) {
			vh = new ViewHolder();
			// Inflating with a null root ignores the row layout's own width and height attributes,
			// so the list's default row params apply.
			contail = LayoutInflater.from(mContext).inflate(R.layout.item_list_gps, null);
			vh.tvTitle = (TextView) contail.findViewById(R.id.address);
			vh.tvDesc = (TextView) contail.findViewById(R.id.address_desc);

			contail.setTag(vh);
		} else {
			vh = (ViewHolder) contail.getTag();
		}

		vh.tvTitle.setText(mAddressTitle.get(position));
		vh.tvDesc.setText(mAddressDesc.get(position));
		return contail;
	}

	private class ViewHolder {
		private TextView tvTitle;
		private TextView tvDesc;
	}

	@Override
	public int getCount() {
		return mAddressTitle.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns only the title, not the description.
		return mAddressTitle.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
}
