/*
 * Binds FindTruckItem drivers to rows showing the name, car number, model, length, formatted
 * creation time and head image. The phone icon reports its row position back through
 * AddDriverListener, and the owner decides how to place the call. A VIP badge follows the driver
 * level, and a status label marks the row whose ID matches driver_user.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.SelectableRoundedImageView;

import java.util.List;

@SuppressWarnings("unused")
public class OdriverAdapter extends BaseAdapter {
	private Context mContext;
	List<FindTruckItem> list;
	AddDriverListener adl;
	/**
	 * Compared with each item's getID to decide which row shows the status label. The constructor
	 * replaces this default, and passing null means no row matches.
	 */
	String driver_user = "";
	
	public OdriverAdapter(Context c, List<FindTruckItem> list,AddDriverListener adl,String driver_user) {
		mContext = c;
		this.list = list;
		this.adl = adl;
		this.driver_user=driver_user;
	}

	public View getView(final int position, View contail, ViewGroup arg2) {
		ViewHolder vh = null;
		if (contail == null) {
			vh = new ViewHolder();
			contail = LayoutInflater.from(mContext).inflate(R.layout.item_order_driver, null);
			vh.iv_driver = (SelectableRoundedImageView) contail.findViewById(R.id.iv_driver);
			vh.tv_car_num = (TextView) contail.findViewById(R.id.tv_car_num);
			vh.tv_name = (TextView) contail.findViewById(R.id.tv_name);
			vh.tv_model = (TextView) contail.findViewById(R.id.tv_model);
			vh.tv_size = (TextView) contail.findViewById(R.id.tv_size);
			vh.tv_time = (TextView) contail.findViewById(R.id.tv_time);
			vh.iv_tel = (ImageView) contail.findViewById(R.id.iv_tel);
			vh.tv_line = (TextView) contail.findViewById(R.id.tv_contact);
			vh.driver_user_status = (TextView) contail.findViewById(R.id.driver_user_status);
			vh.driver_user_vip = (ImageView) contail.findViewById(R.id.driver_user_vip);
			contail.setTag(vh);
		} else {
			vh = (ViewHolder) contail.getTag();
		}

		vh.tv_name.setText(list.get(position).getUser_name().equals("")?"":list.get(position).getUser_name());
		vh.tv_car_num.setText(list.get(position).getCar_no().equals("")?"":list.get(position).getCar_no());
		// An empty model or length shows a placeholder instead of blank text. The name and car
		// number are shown as they are, and a null field throws here.
		vh.tv_model.setText(list.get(position).getCar_model().equals("")?"不限":list.get(position).getCar_model());
		vh.tv_size.setText(list.get(position).getCar_length().equals("")?"不限":list.get(position).getCar_length());
		vh.tv_time.setText(LhjUtlis.strdate2diysplit(list.get(position).getCreateTime()));
		// The head path is appended to the server base address without an empty check.
		UiUtil.setImage(vh.iv_driver, "https://logistics.example/platform/" + list.get(position).getUser_head());
		vh.iv_tel.setTag(list.get(position));
		
		// 拨打电话
		vh.iv_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adl.callPhone(position);
			}
		});
		//用户身份信息
		if(list.get(position).getDriverLevel()!=null&&!list.get(position).getDriverLevel().equals("0")&&!list.get(position).getDriverLevel().equals("")){
			vh.driver_user_vip.setVisibility(View.VISIBLE);
		}else{
			vh.driver_user_vip.setVisibility(View.GONE);
		}
		// getID must be non-null; only an item whose ID equals driver_user shows the status label.
		if(list.get(position).getID().equals(driver_user)){
			vh.driver_user_status.setVisibility(View.VISIBLE);
		}else{
			vh.driver_user_status.setVisibility(View.GONE);
		}
		return contail;
	}

	private class ViewHolder {
		private SelectableRoundedImageView iv_driver;
		private TextView tv_car_num,tv_name, tv_model, tv_size, tv_time, tv_line,driver_user_status;
		private ImageView iv_tel, driver_user_vip;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Implemented by the owner of the list. callPhone receives the tapped row's position, which
	 * indexes the same list passed to the constructor.
	 */
	public interface AddDriverListener{
		public void callPhone(int position);
	}
}
