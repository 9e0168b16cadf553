/*
 * Binds one ServiceItem row of the service-point list: company name, contact, address, image and
 * level badge. Each clickable view gets the item as its tag for the shared onClick. The map button
 * only shows a toast. The phone button dials the contact only once the signed-in user's check
 * status is past the "0" and "1" states.
 */
package com.lorvotix.wl.activity;

import android.content.Context;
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
import com.lorvotix.wl.model.ServiceItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.UiUtil;

/**
 * 服务点 子项
 */
public class ServiceViewHolder extends BaseViewHolder<ServiceItem> implements View.OnClickListener {


    /**
     * Assigned only when a non-null context is passed; otherwise it stays null.
     */
    private Context mContext;

    ImageView iv_info;
    ImageView iv_tel;
    TextView  tv_title;
    TextView  tv_line;
    TextView  tv_location;
    TextView  tv_contact;
    TextView  tv_map;
    ImageView driver_user_vip;

    public ServiceViewHolder(ViewGroup itemView, Context context) {

        super(itemView, R.layout.item_service);

        if (context!=null) mContext = context;

        iv_info = $(R.id.iv_info);
        iv_tel = $(R.id.iv_tel);
        tv_title = $(R.id.tv_name);
        tv_line = $(R.id.tv_contact);
        tv_location = $(R.id.tv_location);
        tv_contact = $(R.id.tv_contact);
        tv_map = $(R.id.tv_map);
        driver_user_vip = (ImageView) $(R.id.driver_user_vip);

    }







    @Override
    public void setData(ServiceItem data) {
        super.setData(data);
        // Tags let onClick recover the item of the row that was tapped, even after the holder has
        // been recycled and rebound.
        iv_tel.setTag(data);
        tv_map.setTag(data);
        iv_tel.setOnClickListener(this);
        tv_map.setOnClickListener(this);

        tv_title.setText(data.getCompany());
        tv_contact.setText("联系人:"+data.getContact_name());
        tv_location.setText(data.getDetail_addr());


        UiUtil.setImage(iv_info,"https://api.example/platform/"+data.getUser_image());

        // The badge is visible only for a non-null level other than "0" and "".
        if (data.getCompanyLevel()!=null&&!data.getCompanyLevel().equals("0")&&!data.getCompanyLevel().equals("")){
            driver_user_vip.setVisibility(View.VISIBLE);
        }else{
            driver_user_vip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ServiceItem data = (ServiceItem) v.getTag();
        switch (v.getId()){
            case R.id.tv_map:
                // Map taps carry the item but only show a closed notice.
                JUtils.Toast("已关闭");
                break;
            case R.id.iv_tel:
                    // Check status "0" blocks the call with a please-verify toast and "1" with an
                    // under-review toast. Any other value, null included, goes on to dial,
                    // provided the contact number is non-empty.
                    if ("0".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                        JUtils.Toast("您还未认证，请提交认证材料再拨电话!");
                    } else if ("1".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                        JUtils.Toast("认证信息审核中，请等待认证信息审核成功后再拨电话!");
                    } else {
                        if (TextUtils.isEmpty(data.getContact_mobile())) {
                            JUtils.Toast("电话号码为空");
                        } else {
                            // A direct call once CALL_PHONE is granted, else the dialer.
                            Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:" + data.getContact_mobile()));
                            getContext().startActivity(intent);
                        }
                    }
                break;
            default:
                break;
        }

    }
}
