/*
 * Shows an order's number, addresses, loading time and car, and takes a password to submit a
 * payment for that order. Launch goes through luanchActivity, which sets the orderId and orderNo
 * extras that getExtra reads. initData then asks the presenter to load the order, and setData
 * fills the views. A button tap calls the presenter's queryTraPwd, and onCashPwd, the
 * CashPwdDialog listener callback, sends the payment with the password and amount.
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
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;

@RequiresPresenter(HuoZhuLocationPayActivityPresenter.class)
public class HuoZhuLocationPayActivity extends BeamToolBarActivity<HuoZhuLocationPayActivityPresenter> implements CashPwdDialog.HZMyPwdViewListener{

    /**
     * Both ids come from the launching Intent in getExtra and are sent again with the payment.
     */
    private String mOrderId;

    TextView hz_location_pay_order_no;

    TextView hz_location_pay_start_addr;

    TextView hz_location_pay_end_addr;

    TextView hz_location_pay_zc_time;

    TextView hz_location_pay_cy_car;

    TextView hz_location_pay_money;
    private String orderNo;
    /**
     * Set when a payment flow starts so further button taps only show a wait toast; in this class
     * only cancel() clears it.
     */
    boolean flag;
    /**
     * Packs the two ids under the keys orderId and orderNo that getExtra reads back.
     */
    public static void luanchActivity(Activity activity,String mOrderId,String orderNo){
        Intent intent=new Intent(activity,HuoZhuLocationPayActivity.class);
        intent.putExtra("orderId", mOrderId);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_location_pay);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderId=getIntent().getStringExtra("orderId");
        orderNo=getIntent().getStringExtra("orderNo");
    }

    @Override
    public void initView() {
        super.initView();
        hz_location_pay_money=get(R.id.hz_location_pay_money);
        hz_location_pay_order_no=get(R.id.hz_location_pay_order_no);
        hz_location_pay_start_addr=get(R.id.hz_location_pay_start_addr);
        hz_location_pay_end_addr=get(R.id.hz_location_pay_end_addr);
        hz_location_pay_zc_time=get(R.id.hz_location_pay_zc_time);
        hz_location_pay_cy_car=get(R.id.hz_location_pay_cy_car);
        // The dialog gets the money text as it stands when initView runs, before any order data is
        // loaded; onCashPwd reads the view again for the amount it sends.
        cpd = new CashPwdDialog(HuoZhuLocationPayActivity.this, hz_location_pay_money.getText().toString().toString(), 5, this);
    }

    public void setData(HuoZhuOrderItem data){
        hz_location_pay_order_no.setText(data.getOrder_no());
        hz_location_pay_start_addr.setText(data.getSend_address());
        hz_location_pay_end_addr.setText(data.getReceive_address());
        hz_location_pay_zc_time.setText(data.getLoading_time());
        hz_location_pay_cy_car.setText(data.getCar_no());
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on getExtra having set mOrderId; a launch without that extra passes null.
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.hz_location_pay_btn});
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("定位查询支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hz_location_pay_btn:
                // Repeated taps while a flow is running are answered with a toast and do not call
                // the presenter again.
                if (flag) {
                    JUtils.Toast("正在处理请稍等");
                } else {
                    flag = true;
                    getPresenter().queryTraPwd();
                }
                break;
        }
    }

    CashPwdDialog cpd;
    @Override
    public void onCashPwd(String pwd) {
        // flag stays true through the payment request, so the button keeps refusing taps.
        flag = true;
        closeCashDialog();
        // 提交支付
        getPresenter().payforment_qb_location(pwd, hz_location_pay_money.getText().toString().trim(), mOrderId, orderNo);
    }

    @Override
    public void cancel() {
        // Dismissing the password dialog is the one path here that reopens the button.
        flag = false;
        closeCashDialog();
    }

    /**
     * 关闭弹窗并清空
     */
    public void closeCashDialog() {
        // Clears the entered digits and redraws before dismissing, so the next showing starts
        // empty; does nothing if the dialog was never created or is hidden.
        if (cpd != null && cpd.isShowing()) {
            cpd.mList.clear();
            cpd.updateUi();
            cpd.dismiss();
        }
    }
}
