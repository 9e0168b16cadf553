/*
 * Binds one MyCookedCar item into a recycled list row: avatar, plate, name, model, length, the
 * distance from the user's saved location, the follow icon and a VIP badge. Each bind stores the
 * item as the tag on the row, the follow icon and the phone icon, so the single onClick can read
 * back the current item. A row tap opens the detail screen, the follow icon asks the owning
 * MyCookedCarActivity's presenter to follow or unfollow, and the phone icon starts a call intent.
 * The holder relies on that activity for resources, its guanzhuflag and its presenter.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.UiUtil;

/**
 * 我的车源拨打电话
 *
 */
public class MyCookedCarViewHolder extends BaseViewHolder<MyCookedCar> implements View.OnClickListener {


    ImageView iv_tel;
    ImageView tv_guanzhu;
    ImageView iv_info;
    TextView tv_car_num;
    TextView tv_name;
    TextView tv_location;
    TextView tv_car_model;
    TextView tv_car_size;
    LinearLayout llyt_order;
    ImageView driver_user_vip;
    /**
     * The owning list activity, used for drawables, the follow guard flag and the presenter.
     */
    MyCookedCarActivity mMyGoodsSourceActivity;

    public MyCookedCarViewHolder(MyCookedCarActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_cooked_car);
        mMyGoodsSourceActivity=activity;
        iv_tel=$(R.id.iv_tel);
        tv_guanzhu=$(R.id.tv_guanzhu);
        iv_info=$(R.id.iv_info);
        tv_car_num=$(R.id.tv_car_num);
        tv_name=$(R.id.tv_name);
        tv_location=$(R.id.tv_location);
        tv_car_model=$(R.id.tv_model);
        tv_car_size=$(R.id.tv_size);
        llyt_order=$(R.id.llyt_order);
        driver_user_vip=$(R.id.driver_user_vip);
    }

    @Override
    public void setData(MyCookedCar data) {
        super.setData(data);


        // Tags are reset on every bind because the holder is reused, so a click always acts on the
        // item shown now.
        llyt_order.setTag(data);
        llyt_order.setOnClickListener(this);

        //拨打电话
        iv_tel.setTag(data);
        iv_tel.setOnClickListener(this);
        //关注或取消
        tv_guanzhu.setTag(data);
        tv_guanzhu.setOnClickListener(this);

        //设置头像
        UiUtil.setAvatar(iv_info, "https://www.logistics.example/platform/"+data.getUser_head());

        //设置车牌号
        tv_car_num.setText(data.getCar_no().equals("") ? "" : data.getCar_no());
        //设置姓名
        tv_name.setText(data.getUser_name().equals("") ? "" : data.getUser_name());
        //设置位置距离

        try {
            // The longitude and latitude are read as strings from user preferences; if either is
            // empty, Double.valueOf("") throws NumberFormatException and the catch shows
            // "位置距离:error".
            String distance= (String) SPHelp.getUserParam("locationlongitude", "");
            String distance2=(String) SPHelp.getUserParam("locationlatitude", "");
            //计算距离
            String distance_pose= String.valueOf(LhjUtlis.GetLongDistance(Double.valueOf(distance), Double.valueOf(distance2), Double.valueOf(data.getLongitude()), Double.valueOf(data.getLatitude())));
            // Arguments go in the order user longitude, user latitude, item longitude, item
            // latitude; if the one-decimal format gives "", the text becomes "位置距离:0公里".
            tv_location.setText("位置距离:"+(LhjUtlis.distanceRetainOne(distance_pose).equals("") ? "0":LhjUtlis.distanceRetainOne(distance_pose))+"公里");
        }catch (NumberFormatException e){
            tv_location.setText("位置距离:error");
        }


        //设置车辆的车型
        tv_car_model.setText(data.getCar_model().equals("") ? "不限" : data.getCar_model());
        //设置车辆的长度
        tv_car_size.setText(data.getCar_length().equals("") ? "不限" : data.getCar_length());

        // Status "1" shows the guanzhu_no icon; any other value shows guanzhu_add.
        if (data.getStatus().equals("1")){//已关注
            tv_guanzhu.setImageDrawable(mMyGoodsSourceActivity.getResources().getDrawable(R.drawable.guanzhu_no));
        }else {
            tv_guanzhu.setImageDrawable(mMyGoodsSourceActivity.getResources().getDrawable(R.drawable.guanzhu_add));
        }

        // The badge is hidden for a null, "0" or empty level and shown for any other value.
        if (data.getDriverLevel() == null||data.getDriverLevel().equals("0")){
            driver_user_vip.setVisibility(View.GONE);
        }else {
            if (data.getDriverLevel().equals("")){
                driver_user_vip.setVisibility(View.GONE);
            }else {
                driver_user_vip.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        MyCookedCar data = (MyCookedCar) v.getTag();
        switch (v.getId()) {

            case R.id.llyt_order:
                // Passes the item, its adapter position and 1 to the detail screen.
                MyCookedCarDetailsActivity.luanchActivity((Activity) getContext(), data,getAdapterPosition(),1);
                break;
            case R.id.tv_guanzhu:
                // While guanzhuflag is true, taps only show a toast; the flag is set before the
                // request, and this holder never clears it.
                if (mMyGoodsSourceActivity.guanzhuflag){
                    Toast.makeText(mMyGoodsSourceActivity,"操作频繁，稍等",Toast.LENGTH_SHORT).show();
                }else {
                    mMyGoodsSourceActivity.guanzhuflag=true;
                    mMyGoodsSourceActivity.getPresenter().addorcancel(data);
                }

                break;
            case R.id.iv_tel:
                // An empty or null number gives a toast instead of an intent.
                if (TextUtils.isEmpty(data.getMobile_tel())){
                    JUtils.Toast("电话号码为空");
                }else {
                    // A direct call once CALL_PHONE is granted, else the dialer.
                    Intent intent1 = new Intent(JUtils.callAction(), Uri.parse("tel:" + data.getMobile_tel()));
                    getContext().startActivity(intent1);
                }


                break;
        }
    }
}
