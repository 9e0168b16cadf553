/*
 * Shows an order's number, addresses and loading time once the presenter loads them. The shipper
 * enters plate number, driver name, driver phone and a tihuo remark, which are validated and
 * uploaded against that order.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;

@RequiresPresenter(HuoZhuCarInfoActivityPresenter.class)
public class HuoZhuCarInfoActivity extends BeamToolBarActivity<HuoZhuCarInfoActivityPresenter> {
    private TextView hz_car_info_btn;
    private TextView hz_car_info_number;
    private TextView hz_car_info_driverName;
    private TextView hz_car_info_driver_phone;
    private TextView hz_car_info_tihuo;

    TextView hz_car_info_order_no;
    TextView hz_car_info_start_addr;
    TextView hz_car_info_end_addr;
    TextView hz_car_info_zc_time;
    private String mOrderId;
    /**
     * setData fills this from the loaded order. Until that reply arrives it stays empty, so a
     * submission made earlier sends an empty order number.
     */
    String orderNo = "";


    /**
     * Starts this screen with the order id under the "orderId" extra, which getExtra reads back
     * into mOrderId.
     */
    public static void luanchActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, HuoZhuCarInfoActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hz_car_info);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderId = getIntent().getStringExtra("orderId");
    }


    @Override
    public void initView() {
        super.initView();
        hz_car_info_btn = get(R.id.hz_car_info_btn);
        hz_car_info_number = get(R.id.hz_car_info_number);
        hz_car_info_driverName = get(R.id.hz_car_info_driverName);
        hz_car_info_driver_phone = get(R.id.hz_car_info_driver_phone);
        hz_car_info_tihuo = get(R.id.hz_car_info_tihuo);

        hz_car_info_order_no = get(R.id.hz_car_info_order_no);
        hz_car_info_start_addr = get(R.id.hz_car_info_start_addr);
        hz_car_info_end_addr = get(R.id.hz_car_info_end_addr);
        hz_car_info_zc_time = get(R.id.hz_car_info_zc_time);
    }

    /**
     * Runs when the presenter's detail query succeeds. It keeps the order number for the upload,
     * which sends that number and not mOrderId.
     */
    public void setData(HuoZhuOrderItem data) {
        orderNo = data.getOrder_no();
        hz_car_info_order_no.setText(data.getOrder_no());
        hz_car_info_start_addr.setText(data.getSend_address());
        hz_car_info_end_addr.setText(data.getReceive_address());
        hz_car_info_zc_time.setText(data.getLoading_time());
    }


    @Override
    public void initData() {
        super.initData();
        // The order id from the launching intent drives the detail lookup, which fills the header
        // fields through setData.
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.hz_car_info_btn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("车辆信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hz_car_info_btn:
                // The checks run in order: plate, driver name, driver phone, phone format. The
                // first failing check shows its toast and breaks out, so each tap shows at most
                // one message.
                if (TextUtils.isEmpty(hz_car_info_number.getText().toString())) {
                    JUtils.Toast("请输入车牌号");
                    break;
                }
                if (TextUtils.isEmpty(hz_car_info_driverName.getText().toString())) {
                    JUtils.Toast("请输入司机姓名");
                    break;
                }
                if (TextUtils.isEmpty(hz_car_info_driver_phone.getText().toString())) {
                    JUtils.Toast("请输入司机电话");
                    break;
                }
                if (!IsPhoneUtil.isMobileNO(hz_car_info_driver_phone.getText().toString())) {
                    JUtils.Toast("司机电话错误");
                    break;
                }
                // Values are trimmed only here, after validation ran on the text as entered. The
                // tihuo remark is not checked and is sent even when empty.
                getPresenter().uploadCarInfo(orderNo,
                        hz_car_info_driver_phone.getText().toString().trim(),
                        hz_car_info_number.getText().toString().trim(),
                        hz_car_info_driverName.getText().toString().trim(),
                        hz_car_info_tihuo.getText().toString().trim());
                break;
        }
    }
}
