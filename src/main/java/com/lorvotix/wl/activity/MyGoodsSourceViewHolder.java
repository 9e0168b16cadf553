/*
 * Shows one of the user's posted goods-source entries as a list row: sender, route, cargo type,
 * car model, car size and creation time, plus action buttons whose text and color depend on
 * whether a driver has taken the order, whether the fee was cashed out and whether the goods are
 * insured. setData stores the same GoodsSourceItem as the tag of every clickable view and
 * registers this holder as their single listener. onClick reads that tag back and either shows a
 * toast, opens another screen, or hands the item to the owning MyGoodsSourceActivity, its
 * presenter or its shared flag. The holder needs that activity at construction, because most
 * actions are routed through it.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.CommonPopupWindow;

public class MyGoodsSourceViewHolder extends BaseViewHolder<GoodsSourceItem> implements View.OnClickListener {

    ImageView iv_info;// 头像
    TextView tv_name;// 路线
    TextView tv_line;// 联系人
    TextView tv_location;// 货物类型
    TextView tv_car_model;// 车型
    TextView tv_car_size;// 车长
    TextView tv_time;// 创建时间

    ImageView tv_driver;// 联系司机

    LinearLayout llyt_order;// 点击整个对象

    TextView tv_cancel_order;//接单状态
    TextView tv_track;//运输跟踪
    TextView one_more_one;//再来一单

    TextView tv_insurance;// 我要投保
    TextView tv_cash_free;// 我要提现

    MyGoodsSourceActivity mMyGoodsSourceActivity;

    /**
     * Builds the route label as origin-destination, taking the city for each end and falling back
     * to the province when the city is empty. An end with neither, or a null item, keeps the
     * literal text null. For example, an empty send city with province A and receive city B gives
     * A-B, and a null item gives null-null.
     */
    public String displayname(GoodsSourceItem data) {
        String send = "null";
        String receive = "null";

        if (data != null) {
            if (!TextUtils.isEmpty(data.getSend_city())) {
                send = data.getSend_city();
            }else if(!TextUtils.isEmpty(data.getSend_provice())){
                send = data.getSend_provice();
            }

            if (!TextUtils.isEmpty(data.getReceive_city())) {
                receive = data.getReceive_city();
            }else if(!TextUtils.isEmpty(data.getReceive_provice())){
                receive = data.getReceive_provice();
            }
        }
        return send + "-" + receive;
    }

    /**
     * Inflates item_goods_source and looks up every child view once, so setData only rebinds
     * values. The field named tv_line is bound to the view R.id.tv_contact, and tv_driver to the
     * image R.id.iv_tel.
     */
    public MyGoodsSourceViewHolder(MyGoodsSourceActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_goods_source);
        this.mMyGoodsSourceActivity = activity;
        iv_info = $(R.id.iv_info);
        tv_name = $(R.id.tv_name);
        tv_line = $(R.id.tv_contact);
        tv_location = $(R.id.tv_location);
        tv_car_model = $(R.id.tv_car_model);
        tv_car_size = $(R.id.tv_car_size);
        tv_time = $(R.id.tv_time);
        tv_driver = $(R.id.iv_tel);
        llyt_order = $(R.id.llyt_order);

        tv_cancel_order = $(R.id.tv_cancel_order);
        tv_track = $(R.id.tv_track);
        one_more_one = $(R.id.one_more_one);
        tv_insurance = $(R.id.tv_insurance);
        tv_cash_free = $(R.id.tv_cash_free);

    }

    /**
     * Called for each row as it is bound, so every text, color and tag is set on both branches of
     * each condition. A recycled row therefore carries nothing over from the item it showed
     * before.
     */
    @Override
    public void setData(final GoodsSourceItem data) {
        super.setData(data);

        // The row root and all buttons carry the bound item as their tag, because onClick has no
        // other way to tell which item was tapped.
        llyt_order.setTag(data);
        llyt_order.setOnClickListener(this);

        // The avatar address is built by appending the item's user_image path to a fixed base.
        UiUtil.setAvatar(iv_info, "https://www.logistics.example/platform/" + data.getUser_image());
        tv_name.setText(displayname(data));
        tv_line.setText("联系人:" + (data.getSend_name().equals("") ? "" : data.getSend_name()));
        // An empty cargo type, car model or car size is shown as 不限 (no restriction) rather than
        // as a blank.
        tv_location.setText("货物类型:" + (data.getGoods_type().equals("") ? "不限" : data.getGoods_type()));// 货物类型
        tv_car_model.setText(data.getCar_model().equals("") ? "不限" : data.getCar_model());
        tv_car_size.setText(data.getCar_size().equals("") ? "不限" : data.getCar_size());
        tv_time.setText(LhjUtlis.strdate2diy(data.getCreateTime()));

        tv_driver.setTag(data);
        tv_driver.setOnClickListener(this);

        tv_cancel_order.setTag(data);
        tv_track.setTag(data);
        one_more_one.setTag(data);
        tv_insurance.setTag(data);
        tv_cash_free.setTag(data);

        tv_cancel_order.setOnClickListener(this);
        tv_track.setOnClickListener(this);
        one_more_one.setOnClickListener(this);
        tv_insurance.setOnClickListener(this);
        tv_cash_free.setOnClickListener(this);
        // Is_order is compared ignoring case against "1", which means a driver has taken the
        // order. Only in that case is the cash-out label chosen from Cash_status and the accept,
        // track and cash-out labels given the highlight color. Otherwise they are all shown grey.
        if ("1".equalsIgnoreCase(data.getIs_order())) {
            tv_cancel_order.setText("已接单");
            tv_cancel_order.setTextColor(Color.parseColor("#FE6B1E"));
            if(data.getCash_status().equals("1")){
                tv_cash_free.setText("已提现");
            }else{
                tv_cash_free.setText("提现");
            }
            tv_cash_free.setTextColor(Color.parseColor("#FE6B1E"));

            tv_track.setTextColor(Color.parseColor("#FE6B1E"));
        } else {
            tv_cancel_order.setText("未接单");
            tv_cancel_order.setTextColor(Color.parseColor("#B2B2B2"));
            tv_track.setTextColor(Color.parseColor("#B2B2B2"));
            tv_cash_free.setText("提现");
            tv_cash_free.setTextColor(Color.parseColor("#B2B2B2"));

        }
       // Is_insurer equal to "1" switches the label to 已投保 (insured). onClick checks the same
       // value before it opens the insurance popup.
       if(data.getIs_insurer().equals("1")){
           tv_insurance.setText("已投保");
       }else{
           tv_insurance.setText("我要投保");

       }
    }

    @Override
    public void onClick(View v) {
        // Every view that calls this listener had its tag set in setData, so the cast recovers the
        // row's item whichever view was tapped.
        final GoodsSourceItem data = (GoodsSourceItem) v.getTag();
        switch (v.getId()) {
            case R.id.llyt_order:
                // Tapping the row opens the detail screen with the item's ID, the mode value 2,
                // the item itself and this row's adapter position.
                GoodsDetailActivity.luanchActivity2((Activity) getContext(), data.getID(), 2,data ,getAdapterPosition());
                break;
            case R.id.iv_tel:
                // Checks run in this order: certification state, then whether the order was taken,
                // then whether a number exists. The first failing check only shows a toast.
                // A direct call once CALL_PHONE is granted, else the dialer.
                if ("0".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                    JUtils.Toast("您还未认证，请提交认证材料再拨电话!");
                    return;
                } else if ("1".equalsIgnoreCase(UserManager.newInstance().getCheckStatus())) {
                    JUtils.Toast("认证信息审核中，请等待认证信息审核成功后再拨电话!");
                } else if (!"1".equalsIgnoreCase(data.getIs_order())) {
                JUtils.Toast("还没有人接单");
            } else if (TextUtils.isEmpty(data.getDriverMobile())) {
                JUtils.Toast("电话号码为空");
            } else {
                    //用intent启动拨打电话
                    Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:" + data.getDriverMobile()));
                    getContext().startActivity(intent);

                }
                break;
            // Confirming freight is offered only after a driver has taken the order; otherwise a
            // toast is shown.
            case R.id.tv_cancel_order://接单状态
                if ("1".equalsIgnoreCase(data.getIs_order())) {
                    ConfirmFreightActivity.luanchActivity(mMyGoodsSourceActivity, data);
                } else {
                    JUtils.Toast("还没有司机接单");
                }
                break;
            case R.id.tv_cash_free://提现

                // Cash-out needs two conditions: a driver has taken the order and Cash_status is
                // not "1". The presenter is then asked to query the transaction password, with
                // request type 1 and the item.
                if ("1".equalsIgnoreCase(data.getIs_order())) {
                    if(!data.getCash_status().equals("1")) {
                        mMyGoodsSourceActivity.getPresenter().queryTraPwd(1, data);
                    }else{
                        JUtils.Toast("该订单信息费已经提现");
                    }
                } else {
                    JUtils.Toast("还没有司机接单");
                }
                break;
            case R.id.tv_track://运输跟踪
                if ("1".equalsIgnoreCase(data.getIs_order())) {
                    // The tracking address is formed by appending the item's order number to a
                    // fixed query. It is logged and then passed, with the item ID, to the
                    // activity's QR dialog.
                    JLog.e("https://www.logistics.example/platform/orderController.do?queryQRcodeTrackBy&orderNo=" + data.getOrder_no());
                    mMyGoodsSourceActivity.showQRDialog("https://www.logistics.example/platform/orderController.do?queryQRcodeTrackBy&orderNo=" + data.getOrder_no(), data.getID());
                } else {
                    JUtils.Toast("还没有人接单");
                }
                break;
            case R.id.one_more_one://再来一单
                // Repeating an order only goes through a confirmation dialog. OneMoreOne is sent
                // to the presenter only from the positive button, and cancelling just dismisses
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mMyGoodsSourceActivity);
                builder.setMessage("确认再来一单吗？");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mMyGoodsSourceActivity.getPresenter().OneMoreOne(data);
                    }
                });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

                break;
            case R.id.tv_insurance://我要投保
                // An item that is already insured stops here with a toast, and no popup is built.
                if(data.getIs_insurer().equals("1")){
                    JUtils.Toast("已投保");
                    return;
                }
                // The popup offers two choices. Both check whether the current user's check_status
                // is "2". If so, an insurance start screen opens directly with the item ID: the
                // horizontal choice opens InsuranceStartActivity and the vertical one opens
                // InsuranceFreshStartActivity.
                CommonPopupWindow window = new CommonPopupWindow(mMyGoodsSourceActivity, R.layout.popup_gravity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    @Override
                    protected void initView() {
                        View view = getContentView();
                        TextView horiText = view.findViewById(R.id.hori_text);
                        TextView vertText = view.findViewById(R.id.vert_text);
                        horiText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                /*######################跳转到保险页面###############################*/
                                if(UserManager.newInstance().getUser().getCheck_status().equals("2")){
                                    InsuranceStartActivity.luanchActivity(mMyGoodsSourceActivity, data.getID());
                                }else{
                                    // When the user's status is not "2", the activity-wide flag
                                    // blocks a second status request while one is already marked
                                    // as running. The early return leaves the popup open.
                                    if (mMyGoodsSourceActivity.flag) {
                                        JUtils.Toast("请稍后");
                                        return;
                                    }
                                    // The flag is set before checkStatus is called. Request type 1
                                    // means the first choice; the second choice sends 2.
                                    mMyGoodsSourceActivity.flag = true;
                                    mMyGoodsSourceActivity.getPresenter().checkStatus(1,data.getID());
                                }
                                // The popup is dismissed after either path except the please-wait
                                // return above.
                                mInstance.dismiss();
                            }
                        });
                        vertText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*######################跳转到保险页面###############################*/

                                if(UserManager.newInstance().getUser().getCheck_status().equals("2")){
                                    InsuranceFreshStartActivity.luanchActivity(mMyGoodsSourceActivity, data.getID());
                                }else{

                                    // This is the same repeat guard as the first choice, and it
                                    // shares the activity's flag, so a pending request from either
                                    // choice blocks both.
                                    if (mMyGoodsSourceActivity.flag) {
                                        JUtils.Toast("请稍后");
                                        return;
                                    }
                                    mMyGoodsSourceActivity.flag = true;
                                    mMyGoodsSourceActivity.getPresenter().checkStatus(2,data.getID());
                                }
                                mInstance.dismiss();
                            }
                        });
                    }

                    @Override
                    protected void initEvent() {
                    }
                };
                // The popup is placed against the insurance button, using the given gravity value
                // and offsets.
                CommonPopupWindow.LayoutGravity layoutGravity = new CommonPopupWindow.LayoutGravity(384);
                window.showBashOfAnchor(tv_insurance, layoutGravity, -70, 0);
                break;

        }
    }
}
