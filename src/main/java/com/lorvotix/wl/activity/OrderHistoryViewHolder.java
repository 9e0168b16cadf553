/*
 * Renders one order-history row and drives its payment, withdrawal, detail, call, arrival-photo
 * and review actions. setData fills the row's views and tags each clickable view with the row's
 * OrderHistory, so onClick can act on that order. A pay click calls the presenter's isPayMoney,
 * after setting the activity's shared flag that blocks repeat clicks; showPay clears that flag.
 * showPay opens a SelectPayDialog, whose choice returns through onPayForment. Balance payments run
 * through a CashPwdDialog and come back through onPayFreightPwd.
 */
package com.lorvotix.wl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.dialog.YunDaDialog;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.SelectableRoundedImageView;

public class OrderHistoryViewHolder extends BaseViewHolder<OrderHistory> implements View.OnClickListener,
        SelectPayDialog.OnPhotoDialogClickListener3, CashPwdDialog.MyPwdViewListener {
    /**
     * View references are looked up once per holder and reused each time setData rebinds the row
     * to another order.
     */
    SelectableRoundedImageView iv_driver = $(R.id.iv_driver);
    TextView tv_name = $(R.id.tv_name);
    TextView tv_line = $(R.id.tv_contact);
    TextView tv_location = $(R.id.tv_location);
    TextView tv_car_model = $(R.id.tv_car_model);
    TextView tv_car_size = $(R.id.tv_car_size);
    TextView tv_time = $(R.id.tv_time);
    TextView tv_cancel_order = $(R.id.tv_cancel_order);
    ImageView iv_tel = $(R.id.iv_tel);
    TextView tv_tel = $(R.id.tv_tel);
    TextView tv_comment = $(R.id.tv_comment);
    TextView tv_weight = $(R.id.tv_weight);
    TextView tv_see = $(R.id.tv_see);
    TextView tv_tixian = $(R.id.tv_tixian);
    /**
     * Password dialog opened by showPayPwd; closeCashDialog clears and dismisses it.
     */
    CashPwdDialog cpd;
    private OrderHistoryActivity mOrderHistoryActivity;

    public OrderHistoryViewHolder(OrderHistoryActivity ctx, ViewGroup parent) {
        super(parent, R.layout.item_order_history);
        mOrderHistoryActivity = ctx;
    }

    /**
     * Builds the route label from the send and receive places, using the city and falling back to
     * the province. If both are empty, or data is null, the literal text null is used. Example:
     * send city empty, send province Hebei, receive city Shanghai gives Hebei-Shanghai.
     */
    public String displayname(OrderHistory data) {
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
    public void setData(final OrderHistory data) {
        super.setData(data);
        // The user image name is appended to a fixed base URL.
        UiUtil.setImage(iv_driver, "https://www.freight.example/platform/" + data.getUser_image());
        tv_time.setText(LhjUtlis.strdate3diy(data.getCreateTime()));
        // These getters must not return null, because equals is called on them directly. An empty
        // value shows the fallback label instead.
        tv_location.setText("货物类型：" + (data.getGoods_type().equals("") ? "不限" : data.getGoods_type()));
        tv_car_size.setText(data.getCar_size().equals("") ? "不限" : data.getCar_size());
        tv_car_model.setText(data.getCar_model().equals("") ? "不限" : data.getCar_model());
        tv_line.setText("联系人:" + (data.getSend_name().equals("") ? "" : data.getSend_name()));
        tv_name.setText(displayname(data));
        tv_weight.setText(LhjUtlis.weightHandle(data.getWeight()));
        // Each clickable view carries the current order as its tag, because onClick reads the
        // order back from the clicked view.
        tv_tel.setTag(data);
        tv_tel.setOnClickListener(this);
        iv_tel.setTag(data);
        iv_tel.setOnClickListener(this);
        tv_cancel_order.setTag(data);
        tv_cancel_order.setOnClickListener(this);
        tv_comment.setTag(data);
        tv_comment.setOnClickListener(this);
        // Evaluated orders get the grey label and the rest get the orange prompt; the tv_comment
        // click only opens the review screen when the status is not 1.
        if ("1".equalsIgnoreCase(data.getEvaluate_status())) {
            tv_comment.setTextColor(Color.parseColor("#9A9A9A"));
            tv_comment.setText("已评价");
        } else {
            tv_comment.setTextColor(Color.parseColor("#FE6B1E"));
            tv_comment.setText(R.string.freight_evaluate);
        }
        tv_see.setTag(data);
        tv_see.setOnClickListener(this);
        // The arrival-photo action is greyed when no arrival map exists, matching the toast shown
        // by the tv_see click.
        if (TextUtils.isEmpty(data.getArrive_map())) {
            tv_see.setTextColor(Color.parseColor("#B2B2B2"));
        } else {
            tv_see.setTextColor(Color.parseColor("#FE6B1E"));
        }

        // Freight counts as settled when freight_status is 2 or the freight parses as money not
        // above zero. Only then is the receipt fee checked. Example: status 1 and freight 0 counts
        // as settled. This check repeats the one in onClick, so the label and the click action
        // stay in step only if both are changed together.
        if (data.getFreight_status().equals("2") ||
                (!data.getFreight().equals("") && LhjUtlis.isMoney(data.getFreight()) && (Double
                        .valueOf(data.getFreight()) <= 0))) {
            // The receipt fee counts as settled when is_pay_receipt_money is Y or the receipt
            // money is zero or below. Only when both freight and receipt fee are settled does the
            // row show the grey paid label.
            if (data.getIs_pay_receipt_money().equals("Y") ||
                    (!data.getReceipt_money().equals("") && LhjUtlis.isMoney(data.getReceipt_money()) && (Double
                            .valueOf(data.getReceipt_money()) <= 0))) {
                tv_cancel_order.setText("已支付");
                tv_cancel_order.setTextColor(Color.parseColor("#9A9A9A"));
            } else {
                tv_cancel_order.setText("支付");
                tv_cancel_order.setTextColor(Color.parseColor("#FE6B1E"));
            }
        } else {
            tv_cancel_order.setText("支付");
            tv_cancel_order.setTextColor(Color.parseColor("#FE6B1E"));
        }

        if (data.getCash_status().equals("1")) {
            tv_tixian.setText("已提现");
            tv_tixian.setTextColor(Color.parseColor("#9A9A9A"));
        } else {
            tv_tixian.setText("提现");
            tv_tixian.setTextColor(Color.parseColor("#FE6B1E"));
        }
        tv_tixian.setTag(data);
        tv_tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The order comes from the view's tag set in setData, not from a field, so it always
        // belongs to the row that was clicked.
        OrderHistory data = (OrderHistory) v.getTag();
        switch (v.getId()) {
            case R.id.tv_tel://详情
                if (TextUtils.isEmpty(data.getID())) {
                    JUtils.Toast("CreateId异常");
                } else {
                    WaybillDetailActivity.luanchActivity(mOrderHistoryActivity, data.getID());
                }
                break;
            case R.id.iv_tel:
                if (TextUtils.isEmpty(data.getDriverMobile())) {
                    JUtils.Toast("电话号码为空");
                } else {
                    Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:"
                            + data.getDriverMobile()));

                    this.getContext().startActivity(intent);
                }
                break;
            case R.id.tv_cancel_order:
                // The first unsettled fee is the one paid: freight is type 1, receipt fee is type
                // 2. A fee without an order number cannot be paid.
                if (data.getFreight_status().equals("2") ||
                        (!data.getFreight().equals("") && LhjUtlis.isMoney(data.getFreight()) && (Double
                                .valueOf(data.getFreight()) <= 0))) {//已经支付过运费
                    if (data.getIs_pay_receipt_money().equals("Y") ||
                            (!data.getReceipt_money().equals("") && LhjUtlis.isMoney(data.getReceipt_money()) && (Double
                                    .valueOf(data
                                                     .getReceipt_money()) <=
                                    0))) {
                        JUtils.Toast("该订单已支付");
                    } else {
                        if (data.getReceipt_order_no() == null || data.getReceipt_order_no().equals("")) {
                            JUtils.Toast("该订单回单费不能支付");
                        } else {
                            // The activity's flag is set before isPayMoney and cleared in showPay,
                            // so a second tap before the dialog opens only shows a toast.
                            if (mOrderHistoryActivity.flag) {
                                JUtils.Toast("支付频繁...");
                            } else {
                                mOrderHistoryActivity.flag = true;
                                mOrderHistoryActivity.getPresenter().isPayMoney(data, 2);
                            }
                        }
                    }
                } else {
                    if (data.getFreight_order_no() == null || data.getFreight_order_no().equals("")) {
                        JUtils.Toast("该订单运费不能支付");
                    } else {
                        if (mOrderHistoryActivity.flag) {
                            JUtils.Toast("支付频繁...");
                        } else {
                            mOrderHistoryActivity.flag = true;
                            mOrderHistoryActivity.getPresenter().isPayMoney(data, 1);
                        }
                    }
                }
                break;
            case R.id.tv_tixian:
                if (data.getCash_status().equals("1")) {
                    JUtils.Toast("该订单信息费已经提现");
                } else {
                    // Withdrawal goes through the presenter's queryTraPwd with mode 1 and business
                    // type 0; the payment path uses mode 2.
                    mOrderHistoryActivity.getPresenter().queryTraPwd(1, data, 0);
                }
                break;
            case R.id.tv_see:
                if (TextUtils.isEmpty(data.getArrive_map())) {
                    JUtils.Toast("运达未提交，请联系司机");
                } else {
                    YunDaDialog ydd = new YunDaDialog(mOrderHistoryActivity, data.getArrive_map());
                    ydd.show();//显示运达照片对话框
                }
                break;
            case R.id.tv_comment:
                if (!"1".equalsIgnoreCase(data.getEvaluate_status())) {
                    EvaluateActivity.luanchActivity(mOrderHistoryActivity, data.getOrder_no());
                }
                break;
        }
    }

    SelectPayDialog spd;

    /**
     * Opens the payment-method dialog for the order, with a title by type: 1 freight, 2 receipt
     * fee, anything else a generic title. It also clears the activity's repeat-click flag, which
     * the pay click set before calling isPayMoney.
     */
    public void showPay(OrderHistory data, int type) {
        spd = new SelectPayDialog(mOrderHistoryActivity);
        spd.setOnPhotoDialogClickListener3(this, data, type);
        JLog.e("" + type);
        if (type == 1) {
            spd.pay_title.setText("运费支付");
        } else if (type == 2) {
            spd.pay_title.setText("回单费支付");
        } else {
            spd.pay_title.setText("支付");
        }

        spd.show();
        mOrderHistoryActivity.flag = false;
    }

    /**
     * Opens the password dialog with the amount for the business type: freight for 1, receipt
     * money for 2.
     */
    public void showPayPwd(OrderHistory data, int todoType) {
        if (todoType == 1) {
            cpd = new CashPwdDialog(mOrderHistoryActivity, data.getFreight(), 2, data, this, todoType);
        } else if (todoType == 2) {
            cpd = new CashPwdDialog(mOrderHistoryActivity, data.getReceipt_money(), 2, data, this, todoType);
        }
        cpd.show();
    }

    @Override
    public void onPayForment(int type, OrderHistory iri, int Todotype) {
        if (spd != null) {
            spd.dismiss();
        }
        String amount = Todotype == 2 ? iri.getReceipt_money() : iri.getFreight();
        if (type == 1) {
            if (LhjUtlis.isMoney(amount) && (Double.valueOf(amount) > 0)) {
                mOrderHistoryActivity.getPresenter().payforment_zfb(iri, Todotype);
            } else {
                if (Todotype == 1) {
                    JUtils.Toast("该订单运费金额不正确");
                } else if (Todotype == 2) {
                    JUtils.Toast("该订单回单费金额不正确");
                } else {
                    JUtils.Toast("业务类型异常" + Todotype);
                }
            }
        } else if (type == 2) {
            if (LhjUtlis.isMoney(amount) && (Double.valueOf(amount) > 0)) {
                mOrderHistoryActivity.getPresenter().payforment_wx(iri, Todotype);
            } else {
                if (Todotype == 1) {
                    JUtils.Toast("该订单运费金额不正确");
                } else if (Todotype == 2) {
                    JUtils.Toast("该订单回单费金额不正确");
                } else {
                    JUtils.Toast("业务类型异常" + Todotype);
                }
            }
        } else if (type == 3) {
            if (LhjUtlis.isMoney(amount) && (Double.valueOf(amount) > 0)) {
                mOrderHistoryActivity.getPresenter().queryTraPwd(2, iri, Todotype);
            } else {
                if (Todotype == 1) {
                    JUtils.Toast("该订单运费金额不正确");
                } else if (Todotype == 2) {
                    JUtils.Toast("该订单回单费金额不正确");
                } else {
                    JUtils.Toast("业务类型异常" + Todotype);
                }
            }
        } else {
            JUtils.Toast("支付方式异常" + type);
        }
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onCashPwd(String pwd) {

    }

    @Override
    public void onPayFreightPwd(String pwd, OrderHistory rir, int todoType) {
        closeCashDialog();
        if (todoType == 1) {
            mOrderHistoryActivity.getPresenter().payforment_qb(rir, pwd);
        } else if (todoType == 2) {
            mOrderHistoryActivity.getPresenter().payforment_qb_huidan(rir, pwd);
        } else {
            JUtils.Toast("余额业务支付异常" + todoType);
        }
    }

    @Override
    public void onPayInsurancePwd(String pwd, PayInfo rir) {

    }

    @Override
    public void onPayInsRecordPwd(String pwd, InsuranceRecordInfo rir) {

    }

    @Override
    public void cancel() {
        closeCashDialog();
    }

    /**
     * Runs only when the dialog is showing: its mList is cleared and its UI refreshed before
     * dismissing.
     */
    public void closeCashDialog() {
        if (cpd != null) {
            if (cpd.isShowing()) {
                cpd.mList.clear();
                cpd.updateUi();
                cpd.dismiss();
            }
        }
    }
}
