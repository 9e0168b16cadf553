/*
 * Binds one truck entry to a list row and handles taps on its phone icon. setData writes the
 * route, latest position, driver, vehicle and time texts, loads the avatar, toggles the level
 * badge and stores the entry in the phone icon's tag. onClick reads that tag back and places the
 * call only when the signed-in user's verification status allows it.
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

public class TrendFindTruckViewHolder extends BaseViewHolder<FindTruckItem> implements View.OnClickListener{
    SelectableRoundedImageView iv_driver;
    TextView tv_car_num,tv_name,tv_contact,tv_location,tv_location_add
            ,tv_model
            ,tv_size
            ,tv_time;
    ImageView iv_tel;
    ImageView driver_user_vip;
    TextView tv_line;
    public TrendFindTruckViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_find_truck_trend);
        iv_driver = $(R.id.iv_driver);
        tv_car_num = $(R.id.tv_car_num);
        tv_name = $(R.id.tv_name);
        tv_contact = $(R.id.tv_contact);
        tv_location = $(R.id.tv_location);
        tv_location_add = $(R.id.tv_location_add);
        tv_model= $(R.id.tv_model);
        tv_size= $(R.id.tv_size);
        tv_time= $(R.id.tv_time);
        iv_tel= $(R.id.iv_tel);
        // tv_line is bound to the tv_contact id, so tv_line and tv_contact are the same view and
        // the location-time text from setData shows there.
        tv_line = $(R.id.tv_contact);
        driver_user_vip= $(R.id.driver_user_vip);
    }

    @Override public void setData(FindTruckItem data) {
        super.setData(data);

        // Dashes inside each address are removed and a single dash joins the two, e.g. send "A-B"
        // and receive "C-D" give "AB-CD"; an empty receive address gives "AB-".
        tv_location_add.setText((data.getSend_address().equals("") ? ""
                : data.getSend_address().replace("-", "")) + "-"
                + (data.getReceive_address().equals("") ? ""
                : data.getReceive_address().replace("-", "")));
        tv_location.setText("最新位置" + ":" + (data.getCurrentAddress().equals("") ? "" : data
                .getCurrentAddress()));

        tv_name.setText(data.getUser_name().equals("") ? "" : data.getUser_name());
        tv_car_num.setText(data.getCar_no().equals("") ? "" : data.getCar_no());
        // An empty model or length shows a fixed placeholder instead of a blank.
        tv_model.setText(data.getCar_model().equals("") ? "不限" : data.getCar_model()); // 车型
        tv_size.setText(data.getCar_length().equals("") ? "不限" : data.getCar_length()); // 车长

        tv_line.setText("定位时间"+":"+(data.getLocationTime().equals("") ? "" : data.getLocationTime()));
        tv_time.setText(LhjUtlis.strdate2diysplit(data.getCreateTime()));
        // The avatar path is relative and is appended to the fixed platform base URL.
        UiUtil.setImage(iv_driver, "https://www.logistics.example/platform/"+data.getUser_head());
        // The tag carries this row's entry to onClick, since one listener method serves the icon
        // and rows are reused for other entries.
        iv_tel.setTag(data);
        iv_tel.setOnClickListener(this);
        // The badge shows for any level other than null, "0" or empty, e.g. "2"; both branches set
        // visibility so a reused row never keeps the previous entry's badge.
        if(data.getDriverLevel() != null && !data.getDriverLevel().equals("0") &&!data.getDriverLevel().equals("")){
            driver_user_vip.setVisibility(View.VISIBLE);
        }else{
            driver_user_vip.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tel:
                FindTruckItem data = (FindTruckItem) view.getTag();
                // Status "0" and "1" block the call with a message; any other value, null
                // included, goes on to the number check.
                if ("0".equalsIgnoreCase(UserManager.newInstance()
                        .getCheckStatus())) {
                    JUtils.Toast("您还未认证，请提交认证材料再拨电话!");
                } else if ("1".equalsIgnoreCase(UserManager.newInstance()
                        .getCheckStatus())) {
                    JUtils.Toast("认证信息审核中，请等待认证信息审核成功后再拨电话!");
                } else {
                    // TextUtils.isEmpty covers both null and empty numbers.
                    if (TextUtils.isEmpty(data.getMobile_tel())) {
                        JUtils.Toast("电话号码为空");
                    } else {
                        // A direct call once CALL_PHONE is granted, else the dialer.
                        Intent intent = new Intent(JUtils.callAction(),
                                Uri.parse("tel:" + data.getMobile_tel()));
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }
}
