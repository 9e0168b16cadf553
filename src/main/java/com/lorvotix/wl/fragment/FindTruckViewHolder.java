/*
 * Binds one truck entry to a list row and lets the phone icon start a call to that driver. setData
 * fills the text views, using fallback text for empty values, and loads the driver photo from the
 * platform base URL plus the head path. It also stores the item as the phone icon's tag, so the
 * one click handler can tell which row was tapped. onClick checks the current user's check status
 * and a non-empty number before it sends the call intent.
 */
package com.lorvotix.wl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.SelectableRoundedImageView;

public class FindTruckViewHolder extends BaseViewHolder<FindTruckItem> implements View.OnClickListener {
    SelectableRoundedImageView iv_driver = (SelectableRoundedImageView) $(R.id.iv_driver);
    TextView tv_car_num = (TextView) $(R.id.tv_car_num);
    TextView tv_name = (TextView) $(R.id.tv_name);
    TextView tv_contact = (TextView) $(R.id.tv_contact);
    TextView tv_location = (TextView) $(R.id.tv_location);
    TextView tv_model = (TextView) $(R.id.tv_model);
    TextView tv_size = (TextView) $(R.id.tv_size);
    TextView tv_time = (TextView) $(R.id.tv_time);
    ImageView iv_tel = (ImageView) $(R.id.iv_tel);
    /**
     * tv_line uses R.id.tv_contact, the same id as tv_contact, so the distance text set in setData
     * is written into the contact view.
     */
    TextView tv_line = (TextView) $(R.id.tv_contact);
    ImageView driver_user_vip = (ImageView) $(R.id.driver_user_vip);

    public FindTruckViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_find_truck);
    }

    @Override
    public void setData(FindTruckItem data) {
        super.setData(data);
        tv_location.setText("最新位置:" + (data.getAddress().equals("") ? "" : data.getAddress()));
        tv_name.setText(data.getUser_name().equals("") ? "" : data.getUser_name());
        tv_car_num.setText(data.getCar_no().equals("") ? "" : data.getCar_no());
        // An empty model or length shows "不限" in place of a blank; the empty checks on address,
        // name and plate lead to the same blank text either way.
        tv_model.setText(data.getCar_model().equals("") ? "不限" : data.getCar_model());
        tv_size.setText(data.getCar_length().equals("") ? "不限" : data.getCar_length());
        // distanceRetainOne runs twice; an empty result is replaced by "0", so the row reads
        // "距离:0公里".
        tv_line.setText("距离:" + (LhjUtlis.distanceRetainOne(data.getDistance()).equals("") ? "0" : LhjUtlis.distanceRetainOne(data.getDistance())) + "公里");
        tv_time.setText(LhjUtlis.strdate2diysplit(data.getCreateTime()));
        UiUtil.setImage(iv_driver, "https://api.freight.example/platform/" + data.getUser_head());
        // The item goes on the icon's tag so onClick can read it back without keeping a per-row
        // field.
        iv_tel.setTag(data);
        iv_tel.setOnClickListener(this);
        // A null, "0" or empty level hides the VIP badge, and any other value shows it; the null
        // test comes first so equals is never called on null.
        if(data.getDriverLevel()==null||data.getDriverLevel().equals("0")||data.getDriverLevel().equals("")){
            driver_user_vip.setVisibility(View.GONE);
        }else{
            driver_user_vip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tel:
                FindTruckItem data = (FindTruckItem) v.getTag();
                // Status "0" (not submitted) and "1" (under review) each block the call with their
                // own toast; any other status, including null, goes on to the number check.
                if ("0".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                    JUtils.Toast("您还未认证，请提交认证材料再拨电话!");
                    return;
                } else if ("1".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                    JUtils.Toast("认证信息审核中，请等待认证信息审核成功后再拨电话!");
                    return;
                }
                if (TextUtils.isEmpty(data.getMobile_tel())) {
                    JUtils.Toast("电话号码为空");
                    return;
                }
                // A direct call once CALL_PHONE is granted, else the dialer.
                Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:" + data.getMobile_tel()));
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

}
