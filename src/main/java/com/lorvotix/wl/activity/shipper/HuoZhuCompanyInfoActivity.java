/*
 * Shows a summary of an order's company, user, number and route. It asks the presenter to query
 * the order by id, and when the button is tapped it passes that id to the presenter's
 * goodsReceiver.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.OrderInfo;

@RequiresPresenter(HuoZhuCompanyInfoActivityPresenter.class)
public class HuoZhuCompanyInfoActivity extends BeamToolBarActivity<HuoZhuCompanyInfoActivityPresenter> {

    private String mOrderId;
    private int mType;

    public static void luanchActivity(Activity activity, String orderId, int type) {
        Intent intent = new Intent(activity, HuoZhuCompanyInfoActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_item_list_main_company_info);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // A launch without a "type" extra leaves mType at 0.
        mType = getIntent().getIntExtra("type", 0);
        mOrderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * The text has three lines. The first is the company and user name separated by a space, the
     * second is the order number, and the third is the send and receive addresses joined by an
     * arrow, for example "A B", "123", "X → Y".
     */
    public void setData(OrderInfo orderInfo) {
        ((TextView) get(R.id.hz_company_info_text)).setText(orderInfo.getCompanyInfo().getCompany() + " " + orderInfo.getCargoInfo().getUser_name()
                + "\n" + orderInfo.getOrderInfo().getOrder_no() + "\n" + orderInfo.getOrderInfo().getSend_address() + " → " + orderInfo.getOrderInfo().getReceive_address());
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.hz_company_info_btn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("订单详情");
        // Clears the right-hand title bar item and hides it.
        titleBar.setRightText("");
        titleBar.setRightVisible(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hz_company_info_btn) getPresenter().goodsReceiver(mOrderId);
    }
}
