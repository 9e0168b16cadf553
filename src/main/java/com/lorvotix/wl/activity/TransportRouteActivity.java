/*
 * Shows the transport route of one order. The activity is started with an orderId extra, initData
 * asks the presenter to load the route, and the presenter passes the result back to setData.
 * setData fills the header with company image, route, contact, goods type, vehicle and load, then
 * inflates one row per location entry into exl_data, styling the first row as the arrival entry.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamDataActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.TransportRouteInfo;
import com.lorvotix.wl.model.TransportRouteItem;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.ExListView;
import com.lorvotix.wl.view.SelectableRoundedImageView;

/**
 * 运输跟踪
 */
@RequiresPresenter(TransportRouteActivityPresenter.class)
public class TransportRouteActivity extends BeamDataActivity<TransportRouteActivityPresenter, TransportRouteInfo> {
    private SelectableRoundedImageView iv_info;
    private TextView tv_transport, tv_contact_name, tv_goods_type,
            tv_car_model, tv_car_size, tv_weight;
    private ExListView exl_data;
    private LayoutInflater mInflater;

    /**
     * The orderId extra is read in initData, not in getExtra.
     */
    public static void luanchActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, TransportRouteActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<TransportRouteActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("运输轨迹");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_route);
    }

    @Override
    public void getExtra() {
        super.getExtra();
    }

    @Override
    public void initView() {
        super.initView();
        // mInflater must be set before setData inflates location rows.
        mInflater = LayoutInflater.from(this);
        iv_info = get(R.id.iv_info);
        tv_transport = get(R.id.tv_transport);
        tv_contact_name = get(R.id.tv_contact);
        // tv_goods_type is bound to the view with id tv_location; setData writes the goods type
        // there.
        tv_goods_type = get(R.id.tv_location);
        tv_car_model = get(R.id.tv_car_model);
        tv_car_size = get(R.id.tv_car_size);
        tv_weight = get(R.id.tv_weight);
        exl_data = get(R.id.exl_data);
    }

    /**
     * Builds the origin-destination label, preferring city over province on each side and falling
     * back to the literal text "null". Example: send city empty, send province "P", receive city
     * "C" gives "P-C"; a null argument gives "null-null".
     */
    public String displayname(TransportRouteInfo.OrderInfoEntity data) {
        String send = "null";
        String receive = "null";
        if (data != null) {
            if (!TextUtils.isEmpty(data.getSend_city())) {
                send = data.getSend_city();
            } else if (!TextUtils.isEmpty(data.getSend_provice())) {
                send = data.getSend_provice();
            }
            if (!TextUtils.isEmpty(data.getReceive_city())) {
                receive = data.getReceive_city();
            } else if (!TextUtils.isEmpty(data.getReceive_provice())) {
                receive = data.getReceive_provice();
            }
        }
        return send + "-" + receive;
    }

    @Override
    public void setData(TransportRouteInfo data) {
        super.setData(data);
        // The image URL is a fixed server prefix followed by the company's user_image value.
        UiUtil.setImage(iv_info, "https://www.app.example/platform/" + data.getCompanyInfo().getUser_image());
        tv_transport.setText(displayname(data.getOrderInfo()));
        tv_contact_name.setText("联系人:" + data.getCompanyInfo().getContact_name());
        tv_goods_type.setText("货物类型:" + data.getOrderInfo().getGoods_type());

        // An empty car model or size is shown as the 不限 placeholder.
        if (TextUtils.isEmpty(data.getOrderInfo().getCar_model())) {
            tv_car_model.setText("不限");
        } else {
            tv_car_model.setText(data.getOrderInfo().getCar_model());
        }
        if (TextUtils.isEmpty(data.getOrderInfo().getCar_size())) {
            tv_car_size.setText("不限");
        } else {
            tv_car_size.setText(data.getOrderInfo().getCar_size());
        }
        // A positive volume is shown in cubic metres and takes precedence; otherwise a non-empty
        // weight is shown in tonnes, and if both are missing tv_weight keeps the text it had.
        if (data.getOrderInfo().getVolume() > 0.0) {
            tv_weight.setText(data.getOrderInfo().getVolume() + "立方米");
        } else {
            if(!TextUtils.isEmpty(data.getOrderInfo().getWeight())) {
                tv_weight.setText(data.getOrderInfo().getWeight() + "吨");
            }
        }
        if (data.getLocationInfo() != null && data.getLocationInfo().size() > 0) {
            for (int i = 0; i < data.getLocationInfo().size(); i++) {
                TransportRouteItem transportRouteItem = data.getLocationInfo().get(i);
                // Inflated without a parent, so the layout params are supplied at addView.
                View v = mInflater.inflate(R.layout.item_transport_route, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tv_location = (TextView) v.findViewById(R.id.tv_location);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                // The first entry shows llyt_arrive instead of llyt_route and keeps the layout's
                // text colours; later entries are drawn in grey.
                if (i == 0) {
                    v.findViewById(R.id.llyt_arrive).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.llyt_route).setVisibility(View.GONE);
                } else {
                    tv_location.setTextColor(Color.parseColor("#929292"));
                    tv_time.setTextColor(Color.parseColor("#929292"));
                }
                tv_location.setText("[" + transportRouteItem.getCity() + "]" + transportRouteItem.getAddress());
                tv_time.setText(transportRouteItem.getNewCreateDate());
                // Rows are appended without clearing exl_data first, so each setData call adds to
                // the rows already present.
                exl_data.addView(v, params);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().transportRoute(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {

    }
}
