/*
 * Binds one goods-source row: the constructor looks up the row's views once, setData fills them
 * from a FindGoodsSourceItem each time the holder is reused, and onClick handles taps on the phone
 * icon. setData stores the item as the phone icon's tag so that onClick can get it back from the
 * tapped view. A call goes ahead only when the user's check status is neither 0 nor 1 and the
 * sender phone is not empty.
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
import com.lorvotix.wl.model.FindGoodsSourceItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.SelectableRoundedImageView;

/**
 * goods item viewHolder
 * <p/>
 */
public class FindGoodsViewHolder extends BaseViewHolder<FindGoodsSourceItem> implements View.OnClickListener {

    TextView tv_total;
    SelectableRoundedImageView iv_driver;
    TextView tv_name;
    TextView tv_contact;
    TextView tv_goods_type;
    TextView tv_size;
    TextView tv_car_model;
    TextView tv_time;
    TextView tv_weight;
    ImageView iv_tel;
    ImageView driver_user_vip;

    public FindGoodsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_find_goods_source);
        tv_total = $(R.id.tv_total);
        iv_driver = $(R.id.iv_driver);
        tv_name = $(R.id.tv_name);
        tv_contact = $(R.id.tv_contact);
        // The goods-type field is bound to the view with id tv_location.
        tv_goods_type = $(R.id.tv_location);
        tv_size = $(R.id.tv_size);
        tv_car_model = $(R.id.tv_car_model);
        tv_time = $(R.id.tv_time);
        tv_weight = $(R.id.tv_weight);
        iv_tel = $(R.id.iv_tel);
        driver_user_vip = $(R.id.driver_user_vip);

    }

    /**
     * Builds start-end from each side's city, falling back to the province and then to the literal
     * text null; an empty send city with send province 浙江 and receive city 上海 gives 浙江-上海, and a
     * null item gives null-null.
     */
    public String displayname(FindGoodsSourceItem item) {
        String displayname = "";
        String start_place = "null", end_place = "null";
        if (item != null) {
            if (!TextUtils.isEmpty(item.getSend_city()))
                start_place = item.getSend_city();
            else if (!TextUtils.isEmpty(item.getSend_provice()))
                start_place = item.getSend_provice();

            if (!TextUtils.isEmpty(item.getReceive_city()))
                end_place = item.getReceive_city();
            else if (!TextUtils.isEmpty(item.getReceive_provice()))
                end_place = item.getReceive_provice();

        }
        displayname = start_place + "-" + end_place;
        return displayname;

    }

    @Override
    public void setData(final FindGoodsSourceItem data) {
        super.setData(data);
        // The tag and listener are set on every bind because a recycled holder is given a
        // different item.
        iv_tel.setTag(data);
        UiUtil.setAvatar(iv_driver, "https://www.freight.example/platform/" + data.getUser_image());
        iv_tel.setOnClickListener(this);
        // The VIP badge shows for any non-null company level other than 0 or the empty string.
        if (data.getCompanyLevel()!=null && !data.getCompanyLevel().equals("0") && !data.getCompanyLevel().equals("") ){
            driver_user_vip.setVisibility(View.VISIBLE);
        }else{
            driver_user_vip.setVisibility(View.GONE);
        }

        tv_name.setText(displayname(data));
        tv_contact.setText("联系人:" + (data.getSend_name().equals("")?"":data.getSend_name()));
        // Empty goods type, car model and car size show 不限 rather than a blank, and below an empty
        // total shows as 0.
        tv_goods_type.setText("货物类型:" + (data.getGoods_type().equals("")?"不限":data.getGoods_type()));
        tv_car_model.setText((data.getCar_model().equals("")?"不限":data.getCar_model()));
        tv_size.setText(data.getCar_size().equals("")?"不限":data.getCar_size());
        tv_total.setVisibility(View.VISIBLE);
        tv_total.setText("已发货"+(data.getTotal().equals("")?"0":data.getTotal())+"单");
        tv_weight.setText(LhjUtlis.weightHandle(data.getWeight()));
        tv_time.setText(LhjUtlis.strdate2diysplit(data.getCreateTime()));
    }

    @Override
    public void onClick(View v) {
        FindGoodsSourceItem data = (FindGoodsSourceItem) v.getTag();
        switch (v.getId()) {
            case R.id.iv_tel:
                // Check status 0 and 1 each stop the call with their own toast; any other status
                // goes on to the phone number check.
                if("0".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())){
                    JUtils.Toast("您还未认证，请提交认证材料再拨电话!");
                    break;
                }
                if("1".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())){
                    JUtils.Toast("认证信息审核中，请等待认证信息审核成功后再拨电话!");
                    break;
                }
                if (TextUtils.isEmpty(data.getSend_tel()))
                    JUtils.Toast("电话号码为空");
                else {
                    // A direct call once CALL_PHONE is granted, else the dialer.
                    Intent intent = new Intent(JUtils.callAction(),
                            Uri.parse("tel:" + data.getSend_tel()));
                    getContext().startActivity(intent);
                }
                break;
        }
    }
}
