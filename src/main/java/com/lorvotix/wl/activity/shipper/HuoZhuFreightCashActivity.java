/*
 * Shows the freight details of one order and lets the shipper withdraw its total freight. The
 * order id comes in as the orderId extra. initData asks the presenter to load the order, and the
 * presenter calls setData with the parsed HuoZhuOrderItem to fill six text views. The withdraw
 * button forwards the displayed freight text to CashMoneyActivity.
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
import com.lorvotix.wl.activity.purse.CashMoneyActivity;
import com.lorvotix.wl.model.HuoZhuOrderItem;

/**
 * 运费提现
 */
@RequiresPresenter(HuoZhuFreightCashActivityPresenter.class)
public class HuoZhuFreightCashActivity extends BeamToolBarActivity<HuoZhuFreightCashActivityPresenter> {

    private String mOrderId;

    public static void luanchActivity(Activity activity, String info) {
        Intent intent = new Intent(activity, HuoZhuFreightCashActivity.class);
        intent.putExtra("orderId", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_freight_cash);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderId = getIntent().getStringExtra("orderId");
    }

    /**
     * These views are bound in initView and written by setData, so setData must not run before
     * initView.
     */
    TextView hz_freight_cash_order_no;
    TextView hz_freight_cash_zc_time;
    TextView hz_freight_cash_cy_car;
    TextView hz_freight_cash_start_addr;
    TextView hz_freight_cash_end_addr;
    TextView hz_freight_cash_money;

    @Override
    public void initView() {
        super.initView();
        hz_freight_cash_money = get(R.id.hz_freight_cash_money);
        hz_freight_cash_order_no = get(R.id.hz_freight_cash_order_no);
        hz_freight_cash_start_addr = get(R.id.hz_freight_cash_start_addr);
        hz_freight_cash_end_addr = get(R.id.hz_freight_cash_end_addr);
        hz_freight_cash_zc_time = get(R.id.hz_freight_cash_zc_time);
        hz_freight_cash_cy_car = get(R.id.hz_freight_cash_cy_car);
    }

    public void setData(HuoZhuOrderItem data) {
        hz_freight_cash_order_no.setText(data.getOrder_no());
        hz_freight_cash_start_addr.setText(data.getSend_address());
        hz_freight_cash_end_addr.setText(data.getReceive_address());
        hz_freight_cash_zc_time.setText(data.getLoading_time());
        hz_freight_cash_cy_car.setText(data.getCar_no());
        // The amount is shown as the server's text; onClick later reads it back from this view,
        // not from the model.
        hz_freight_cash_money.setText(data.getTotal_freight());
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on getExtra having already stored mOrderId; otherwise the presenter is given
        // null.
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.hz_freight_cash_btn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("运费提现");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hz_freight_cash_btn:
                //提现
                CashMoneyActivity.luanchActivity(this, hz_freight_cash_money.getText().toString(), 3);

                break;
        }
    }
}
