/*
 * Binds one shipper order item to a list row and turns taps on its four buttons into navigation,
 * presenter calls or cancel dialogs. setData fills the text fields, then picks the status label,
 * colors, visible buttons and button labels from the presenter's type string and the item's
 * order_status code "0" to "3". onClick reads those same labels back to decide what a tap means,
 * so the two methods must stay in step. Each button carries the bound item as its tag. Cancelling
 * a confirmed order goes through HuoZhuOrderCancelDialog, with this holder as its listener, and
 * ends in success; TimeFinish serves the countdown view.
 */
package com.lorvotix.wl.fragment.shipper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.HuoZhuCarInfoActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuEvaluateActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuFeedBackActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuFreightCashActivity;
import com.lorvotix.wl.dialog.HuoZhuOrderCancelDialog;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.CircleImageView;
import com.lorvotix.wl.view.TextViewTimer;

/**
 * Acts as the click listener for all four buttons, the countdown listener for the timer view and
 * the reason callback for the cancel dialog. It therefore needs no extra listener objects per row.
 */
public class HuoZhuOrderViewHolder extends BaseViewHolder<HuoZhuOrderItem> implements View.OnClickListener,
        TextViewTimer.CountDownListneer, HuoZhuOrderCancelDialog.OrderCancelListener {
    /**
     * Java runs these field initializers after the super constructor returns, so the row layout is
     * already inflated when each $ lookup runs. The views are found once per holder and reused for
     * every item it binds.
     */
    CircleImageView hz_item_order_head_img = $(R.id.hz_item_order_head_img);
    TextView hz_item_order_info_order_no = $(R.id.hz_item_order_info_order_no);
    TextView hz_item_order_info_create_time = $(R.id.hz_item_order_info_create_time);
    TextView hz_item_order_info_create_name = $(R.id.hz_item_order_info_create_name);
    TextView hz_item_order_info_start_addr = $(R.id.hz_item_order_info_start_addr);
    TextView hz_item_order_info_end_addr = $(R.id.hz_item_order_info_end_addr);
    TextView hz_item_order_info_goods_type = $(R.id.hz_item_order_info_goods_type);
    TextView hz_item_order_info_goods_weight = $(R.id.hz_item_order_info_goods_weight);
    TextView hz_item_order_info_goods_volume = $(R.id.hz_item_order_info_goods_volume);
    TextView hz_item_order_btn1 = $(R.id.hz_item_order_btn1);
    TextView hz_item_order_btn2 = $(R.id.hz_item_order_btn2);
    TextView hz_item_order_btn3 = $(R.id.hz_item_order_btn3);
    TextView hz_item_order_btn4 = $(R.id.hz_item_order_btn4);
    TextViewTimer hz_item_order_time = $(R.id.hz_item_order_time);
    LinearLayout hz_item_order_money_rl = $(R.id.hz_item_order_money_rl);
    TextView hz_item_order_status_tv = $(R.id.hz_item_order_status_tv);
    TextView hz_item_order_status_point = $(R.id.hz_item_order_status_point);
    TextView hz_item_order_info_kaipiao = $(R.id.hz_item_order_info_kaipiao);
    TextView hz_item_order_info_jiesuan = $(R.id.hz_item_order_info_jiesuan);
    TextView hz_item_order_info_toubao_type = $(R.id.hz_item_order_info_toubao_type);
    TextView hz_item_order_money = $(R.id.hz_item_order_money);

    /**
     * The owning list fragment supplies the presenter (cast to HuoZhuOrderListFragmentPresenter to
     * read its type), resources for colors and drawables, and the activity used to launch screens
     * and dialogs.
     */
    HuoZhuOrderListFragment fragment;

    public HuoZhuOrderViewHolder(ViewGroup parent, HuoZhuOrderListFragment fragment) {
        super(parent, R.layout.hz_item_list_order);
        this.fragment = fragment;
    }

    /**
     * Every getter compared with equals here must return a non-null string, or the call throws
     * NullPointerException. An order_status outside "0".."3" matches no branch below, so the
     * status text, colors and button visibility keep whatever the holder's previous binding set.
     */
    @Override
    public void setData(final HuoZhuOrderItem data) {
        super.setData(data);

        // The avatar URL is a fixed server prefix joined to the item's image path.
        UiUtil.setAvatar(hz_item_order_head_img, "https://app.example/platform/" + data.getUser_image());

        hz_item_order_info_order_no.setText(data.getOrder_no());
        hz_item_order_info_create_time.setText(data.getLoading_time());
        hz_item_order_info_create_name.setText(data.getUser_name().equals("") ? "" : (data.getUser_name()));
        hz_item_order_info_start_addr.setText(data.getSend_address());
        hz_item_order_info_end_addr.setText(data.getReceive_address());
        // An empty goods type shows as "不限" instead of a blank field.
        hz_item_order_info_goods_type.setText(data.getGoods_type().equals("") ? "不限" : (data.getGoods_type()));
        hz_item_order_info_goods_weight.setText(LhjUtlis.weightHandle22(data.getWeight()));
        hz_item_order_info_goods_volume.setText(LhjUtlis.volumeHandle(data.getVolume()));

        // Each flag maps to one of two labels. Only the exact values "y" or "2" select the first
        // label; any other value, including empty, selects the second.
        hz_item_order_info_kaipiao.setText(data.getIs_invoice().equals("y") ? "开票" : "不开票");
        hz_item_order_info_jiesuan.setText(data.getSettle_way().equals("2") ? "回单付" : "到付");
        hz_item_order_info_toubao_type.setText(data.getInsurer_way().equals("2") ? "物流公司投保" : "发货方投保");

        hz_item_order_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The item is stored as each button's tag because the holder is recycled. onClick reads
        // the tag so that it acts on the item bound most recently, not on one captured earlier.
        hz_item_order_btn1.setTag(data);
        hz_item_order_btn1.setOnClickListener(this);
        hz_item_order_btn2.setTag(data);
        hz_item_order_btn2.setOnClickListener(this);
        hz_item_order_btn3.setTag(data);
        hz_item_order_btn3.setOnClickListener(this);
        hz_item_order_btn4.setTag(data);
        hz_item_order_btn4.setOnClickListener(this);
        // Button 4 is shown with the same label for every status and mode.
        hz_item_order_btn4.setVisibility(View.VISIBLE);
        hz_item_order_btn4.setText("联系货主");

        // The presenter's type chooses between two layouts of the same four statuses. In the "竞价"
        // mode a status "0" order hides the price, while the other mode shows it with its unit.
        if (((HuoZhuOrderListFragmentPresenter) fragment.getPresenter()).type.equals("竞价")) {
            if (data.getOrder_status().equals("0")) {
                hz_item_order_money_rl.setVisibility(View.GONE);
                hz_item_order_time.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("待确认");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_blue));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_blue));
                hz_item_order_btn1.setVisibility(View.GONE);
                hz_item_order_btn2.setVisibility(View.VISIBLE);
                hz_item_order_btn3.setVisibility(View.GONE);
                hz_item_order_btn2.setText("取消");
            }
            if (data.getOrder_status().equals("1")) {
                hz_item_order_money_rl.setVisibility(View.VISIBLE);
                // The price is shown with a unit suffix from getDanwei. For example, price "3000"
                // with offer_way "1" displays "3000/吨".
                hz_item_order_money.setText(data.getPrice() + getDanwei(data.getOffer_way()));
                hz_item_order_time.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("已确认");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_blue2));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_blue2));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.VISIBLE);
                hz_item_order_btn3.setVisibility(View.GONE);
                // A confirmed vehicle ("y") changes button 1 from uploading vehicle info to
                // viewing the location. onClick compares against exactly these two strings.
                if (data.getIs_confirm_car().equals("y")) {
                    hz_item_order_btn1.setText("查看定位");
                } else {
                    hz_item_order_btn1.setText("上传车辆");
                }
                hz_item_order_btn2.setText("取消");
            }
            if (data.getOrder_status().equals("2")) {
                hz_item_order_money_rl.setVisibility(View.GONE);
                hz_item_order_time.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("交易完成");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_purple2));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_purple2));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.GONE);
                hz_item_order_btn3.setVisibility(View.VISIBLE);
                if (data.getIs_confirm_car().equals("y")) {
                    hz_item_order_btn1.setText("查看定位");
                } else {
                    hz_item_order_btn1.setText("上传车辆");
                }
                // For completed orders, the final label of button 1 is set by the evaluation
                // status: "1" gives "已评价", which onClick does not act on, and anything else gives
                // "评价", which opens the evaluation screen.
                if (data.getWl_evaluate_status().equals("1")) {
                    hz_item_order_btn1.setText("已评价");
                } else {
                    hz_item_order_btn1.setText("评价");
                }
                hz_item_order_btn3.setText("提现");
            }
            if (data.getOrder_status().equals("3")) {
                hz_item_order_money_rl.setVisibility(View.GONE);
                hz_item_order_time.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("已取消");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_purple));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_purple));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.GONE);
                hz_item_order_btn3.setVisibility(View.GONE);
                // A cancelled order offers only button 1, labelled for an appeal, which onClick
                // routes to the feedback screen.
                hz_item_order_btn1.setText("申诉");
            }
        } else {
            // In this mode the countdown view is hidden for every status, so it is set once before
            // the status checks.
            hz_item_order_time.setVisibility(View.GONE);
            if (data.getOrder_status().equals("0")) {
                hz_item_order_money.setText(data.getPrice() + getDanwei(data.getOffer_way()));
                hz_item_order_money_rl.setVisibility(View.VISIBLE);
                hz_item_order_status_tv.setText("待确认");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_blue));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_blue));
                hz_item_order_btn1.setVisibility(View.GONE);
                hz_item_order_btn2.setVisibility(View.VISIBLE);
                hz_item_order_btn3.setVisibility(View.GONE);
                hz_item_order_btn2.setText("取消");
            }
            if (data.getOrder_status().equals("1")) {
                hz_item_order_money_rl.setVisibility(View.VISIBLE);
                hz_item_order_money.setText(data.getPrice() + getDanwei(data.getOffer_way()));
                hz_item_order_status_tv.setText("已确认");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_blue2));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_blue2));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.VISIBLE);
                hz_item_order_btn3.setVisibility(View.GONE);
                if (data.getIs_confirm_car().equals("y")) {
                    hz_item_order_btn1.setText("查看定位");
                } else {
                    hz_item_order_btn1.setText("上传车辆");
                }
                hz_item_order_btn2.setText("取消");
            }
            if (data.getOrder_status().equals("2")) {
                hz_item_order_money_rl.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("交易完成");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_purple2));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_purple2));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.GONE);
                hz_item_order_btn3.setVisibility(View.VISIBLE);
                if (data.getWl_evaluate_status().equals("1")) {
                    hz_item_order_btn1.setText("已评价");
                } else {
                    hz_item_order_btn1.setText("评价");
                }
                hz_item_order_btn3.setText("提现");
            }
            if (data.getOrder_status().equals("3")) {
                hz_item_order_money_rl.setVisibility(View.GONE);
                hz_item_order_status_tv.setText("已取消");
                hz_item_order_status_tv.setTextColor(fragment.getResources().getColor(R.color.hz_point_purple));
                hz_item_order_status_point.setBackground(fragment.getResources().getDrawable(R.drawable.hz_point_purple));
                hz_item_order_btn1.setVisibility(View.VISIBLE);
                hz_item_order_btn2.setVisibility(View.GONE);
                hz_item_order_btn3.setVisibility(View.GONE);
                hz_item_order_btn1.setText("申诉");
            }
        }
    }

    /**
     * Converts the item's create time with LhjUtlis.createDate1To3, registers this holder for the
     * finish callback, and starts the timer on hz_item_order_time. With an empty create time, the
     * view gets a fixed placeholder text and no timer starts.
     */
    public void CheckDownTime(HuoZhuOrderItem data) {
        if (!data.getCreate_time().equals("")) {
            String time = LhjUtlis.createDate1To3(data.getCreate_time());
            hz_item_order_time.setCdl(this);
            hz_item_order_time.setTimes(hz_item_order_time, time, 0);
        } else {
            hz_item_order_time.setText("日期null");
        }
    }

    /**
     * The action is chosen by view id and then by the button's current text. A label that none of
     * these string comparisons match, such as "已评价", makes the tap do nothing except log.
     */
    @Override
    public void onClick(View v) {
        final HuoZhuOrderItem data = (HuoZhuOrderItem) v.getTag();
        // Logs whether the holder can be recycled, before the tap is handled.
        JLog.e(isRecyclable() + "===HuoZhuOrderViewHolder");
        switch (v.getId()) {
            case R.id.hz_item_order_btn1://上传车辆  查看定位  评价   申诉
                if (hz_item_order_btn1.getText().toString().equals("上传车辆")) {
                    // The order's ID is passed to the vehicle info screen, while the evaluation
                    // and feedback screens below receive the order number.
                    HuoZhuCarInfoActivity.luanchActivity(fragment.getActivity(), data.getID());
                }
                if (hz_item_order_btn1.getText().toString().equals("查看定位")) {
                    // Location lookup goes through the presenter with both the order number and
                    // the ID.
                    fragment.getPresenter().queryMarkerInfo(data.getOrder_no(), data.getID());
                }
                if (hz_item_order_btn1.getText().toString().equals("评价")) {
                    HuoZhuEvaluateActivity.luanchActivity(fragment.getActivity(), data.getOrder_no());
                }
                if (hz_item_order_btn1.getText().toString().equals("申诉")) {
                    HuoZhuFeedBackActivity.luanchActivity(fragment.getActivity(), data.getOrder_no());
                }
                // Logs the presenter type, the fragment's orderType, the label that was tapped and
                // the order ID.
                JLog.e(((HuoZhuOrderListFragmentPresenter) fragment.getPresenter()).type + "\n" + fragment.orderType + "\n" + hz_item_order_btn1.getText().toString() + "\n" + data.getID());
                break;
            case R.id.hz_item_order_btn2://取消
                if (hz_item_order_btn2.getText().toString().equals("取消")) {
                    if (((HuoZhuOrderListFragmentPresenter) fragment.getPresenter()).type.equals("竞价")) {
                        // A confirmed order ("1") needs a written reason, so it opens the reason
                        // dialog. The dialog gets the receive time, a mode code (1 here, 2 in the
                        // other branch), this holder as listener and the order number.
                        if (data.getOrder_status().equals("1")) {
                            new HuoZhuOrderCancelDialog(fragment.getActivity(), data.getReceive_time(), 1, HuoZhuOrderViewHolder.this, data.getOrder_no()).show();
                        }
                        // A pending order ("0") needs only a yes/no confirmation. The presenter's
                        // cancel is called with the item's cancel id only after the positive
                        // button is pressed.
                        if (data.getOrder_status().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                            builder.setMessage("确认取消该订单吗？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    fragment.getPresenter().cancel(data.getCanselId());
                                }
                            });
                            // The negative button only closes the dialog, so nothing is sent.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    } else {
                        // Same split as the bidding branch; only the mode code passed to the
                        // dialog differs.
                        if (data.getOrder_status().equals("1")) {
                            new HuoZhuOrderCancelDialog(fragment.getActivity(), data.getReceive_time(), 2, HuoZhuOrderViewHolder.this, data.getOrder_no()).show();
                        }
                        if (data.getOrder_status().equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                            builder.setMessage("确认取消该订单吗？");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    fragment.getPresenter().cancel(data.getCanselId());
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
                JLog.e(((HuoZhuOrderListFragmentPresenter) fragment.getPresenter()).type + "\n" + fragment.orderType + "\n" + hz_item_order_btn2.getText().toString() + "\n" + data.getID());

                break;
            case R.id.hz_item_order_btn3://提现
                if (hz_item_order_btn3.getText().toString().equals("提现")) {
                    // Opens the freight cash screen for this order's ID when the label reads "提现",
                    // which setData sets only for completed orders.
                    HuoZhuFreightCashActivity.luanchActivity(fragment.getActivity(), data.getID());
                }
                JLog.e(((HuoZhuOrderListFragmentPresenter) fragment.getPresenter()).type + "\n" + fragment.orderType + "\n" + hz_item_order_btn3.getText().toString() + "\n" + data.getID());
                break;
            case R.id.hz_item_order_btn4://联系货主
                // Button 4 always asks the presenter for goods info by order ID, whatever the
                // order's status.
                fragment.getPresenter().queryGoodsInfo(data.getID());
                break;
        }

    }

    /**
     * Maps offer_way to a price-unit suffix: "0" per vehicle ("/车"), "1" per ton ("/吨"), "2" per
     * cubic meter ("/方"). Any other value returns an empty string, so the price shows with no
     * unit. A null argument throws NullPointerException.
     */
    private String getDanwei(String data) {
        String danwei = "";
        if (data.equals("0")) {
            danwei = "/车";
        }
        if (data.equals("1")) {
            danwei = "/吨";
        }
        if (data.equals("2")) {
            danwei = "/方";
        }
        return danwei;
    }


    /**
     * Called by the countdown view when it ends. The type code picks the final text: -1 timeout, 1
     * automatic end, -2 bad date format. Any other code leaves the view's text unchanged.
     */
    @Override
    public void TimeFinish(TextViewTimer tv, int type) {
        if (type == -1) {
            tv.setText("订单超时");
        }
        if (type == 1) {
            tv.setText("订单自动结束");
        }
        if (type == -2) {
            tv.setText("日期格式错误");
        }
    }

    /**
     * Receives the reason typed in the cancel dialog. An empty or null reason shows a toast and
     * keeps the dialog open so the user can fill it in. Otherwise the presenter's cancel_yi gets
     * the order number, the fixed role string "company" and the reason, and the dialog is closed.
     */
    @Override
    public void success(String ed, int type, HuoZhuOrderCancelDialog dialog, final String Order_no) {
        if (TextUtils.isEmpty(ed)) {
            JUtils.Toast("请填写取消理由");
        } else {
            fragment.getPresenter().cancel_yi(Order_no, "company", ed);
            dialog.dismiss();
        }
    }
}
