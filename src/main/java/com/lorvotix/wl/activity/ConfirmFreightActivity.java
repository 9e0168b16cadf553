/*
 * Shows the freight confirmation screen for one GoodsSourceItem taken from the Intent. While the
 * freight is unconfirmed, the user picks pay-now (type 1) or pay-on-delivery (type 2), and the
 * screen then drives the presenter through confirmation, a status check and payment. The shared
 * flag blocks repeat taps on the button; the dialogs, showPay and the presenter callbacks clear
 * it. Alipay results come back through a worker thread that posts to mHandler, and results carried
 * on RxBus as an EventBusEntity with msg "Wechat" arrive through the subscription made in
 * onCreate. Success and cancel both end in OrderReflush, and the subscription must be released in
 * onDestroy.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.dialog.ConfirmFreightDialog;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the view for ConfirmFreightActivityPresenter and as the listener for both the confirm
 * dialog and the pay-channel dialog.
 */
@RequiresPresenter(ConfirmFreightActivityPresenter.class)
public class ConfirmFreightActivity extends BeamToolBarActivity<ConfirmFreightActivityPresenter> implements ConfirmFreightDialog.CfListener, SelectPayDialog.OnPhotoDialogClickListener3 {
    private TextView cf_money;
    private TextView cf_date;
    private TextView cf_btn;

    private ImageView cf_img;

    /**
     * Stores the item under the key "gsi", which getExtra reads back with getSerializableExtra
     * before initView runs setData.
     */
    public static void luanchActivity(Activity activity, GoodsSourceItem mcc) {
        Intent intent = new Intent(activity, ConfirmFreightActivity.class);
        intent.putExtra("gsi", mcc);
        activity.startActivity(intent);
    }

    GoodsSourceItem mcc;
    private RelativeLayout cf_way_liji_rl;
    private RelativeLayout cf_way_huodao_rl;
    private ImageView cf_way_liji_iv, cf_way_huodao_iv;
    /**
     * Holds the freight way that sure() sends as "1" or "2"; setData switches it to 1 when the
     * item's freight_way is "1" or empty.
     */
    int type = 2;//1立即付款 2货到付款
    private ConfirmFreightDialog cfd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_freight);
        // Only messages whose msg is "Wechat" are handled: data "1" toasts success and refreshes,
        // "-2" toasts cancel and also refreshes, and "-1" only toasts, so the screen stays open
        // for another try.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("Wechat")) {
                    if (eventBusEntity.getData().equals("1")) {
                        JUtils.Toast("支付成功");
                        JLog.e("ConfirmFreightActivity支付成功");
                        OrderReflush();
                    } else if (eventBusEntity.getData().equals("-1")) {
                        JUtils.Toast("支付失败");
                    } else if (eventBusEntity.getData().equals("-2")) {
                        JUtils.Toast("取消支付");
                        OrderReflush();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is created in onCreate, so it is always set here; the check only skips
        // a second unsubscribe.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Posts the same "ConfirmFregihtFresh" event with data "1" that the presenter posts after a
     * pay-on-delivery confirmation, so listeners refresh the same way, and then closes this
     * screen.
     */
    private void OrderReflush() {
        EventBusEntity ebe = new EventBusEntity();
        ebe.setMsg("ConfirmFregihtFresh");
        ebe.setData("1");
        RxBus.getDefault().post(ebe);
        finish();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mcc = (GoodsSourceItem) getIntent().getSerializableExtra("gsi");
    }

    @Override
    public void initView() {
        super.initView();
        cf_money = get(R.id.cf_money);
        cf_date = get(R.id.cf_date);
        cf_btn = get(R.id.cf_btn);
        cf_img = get(R.id.cf_img);
        cf_way_liji_rl = get(R.id.cf_way_liji_rl);
        cf_way_huodao_rl = get(R.id.cf_way_huodao_rl);
        cf_way_liji_iv = get(R.id.cf_way_liji_iv);
        cf_way_huodao_iv = get(R.id.cf_way_huodao_iv);
        // Without an item, setData never runs, so the views stay empty and no click listener is
        // ever registered.
        if (mcc != null) {
            setData();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void setData() {
        // Empty freight shows a bare "0"; otherwise the unit is appended, e.g. "350" shows as
        // "350元".
        cf_money.setText(mcc.getFreight().equals("") ? "0" : mcc.getFreight() + "元");//运费
        cf_date.setText(LhjUtlis.createDatefiveday(mcc.getLoading_date()));
        UiUtil.setAvatar(cf_img, "https://platform.example/platform/" + mcc.getLoading_img());
        // Any freight_way other than "1" or empty leaves type at its default of 2 and marks
        // pay-on-delivery.
        if (mcc.getFreight_way().equals("1") || mcc.getFreight_way().equals("")) {
            type = 1;
            cf_way_huodao_iv.setImageResource(R.drawable.ins_check_no);
            cf_way_liji_iv.setImageResource(R.drawable.ins_check_ok);
        } else {
            cf_way_huodao_iv.setImageResource(R.drawable.ins_check_ok);
            cf_way_liji_iv.setImageResource(R.drawable.ins_check_no);
        }
//        freight_status 运费支付状态 0=未确认 1=已确认，未支付 2=已支付
        if ("1".equalsIgnoreCase(mcc.getFreight_status())) {//未支付
            if ("1".equalsIgnoreCase(mcc.getFreight_way())) {//立即付款
                cf_btn.setText("立即付款");
                setOnClickListener(this, R.id.cf_btn);
            } else {
                cf_btn.setText("运费已确认");
            }
        } else if ("2".equalsIgnoreCase(mcc.getFreight_status())) {
            cf_btn.setText("运费已支付");
        } else {
            cf_btn.setText("确认运费");
            setOnClickListener(this, R.id.cf_btn, R.id.cf_way_liji_rl, R.id.cf_way_huodao_rl);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("确认运费");
    }


    @Override
    public void onClick(View v) {
        // Row taps change the selection only while the status is "0" or empty, and tapping the row
        // that is already selected does nothing.
        switch (v.getId()) {
            case R.id.cf_way_liji_rl:
                if (mcc.getFreight_status().equals("0") || mcc.getFreight_status().equals("")) {
                    if (type == 2) {
                        type = 1;
                        cf_way_huodao_iv.setImageResource(R.drawable.ins_check_no);
                        cf_way_liji_iv.setImageResource(R.drawable.ins_check_ok);
                    }
                }


                break;
            case R.id.cf_way_huodao_rl:
                if (mcc.getFreight_status().equals("0") || mcc.getFreight_status().equals("")) {
                    if (type == 1) {
                        type = 2;
                        cf_way_huodao_iv.setImageResource(R.drawable.ins_check_ok);
                        cf_way_liji_iv.setImageResource(R.drawable.ins_check_no);
                    }
                }
                break;
            case R.id.cf_btn:
                // This check runs before flag is set, so rejecting here leaves the button usable.
                if (mcc.getOrder_no().equals("")) {
                    JUtils.Toast("订单号为空");
                    return;
                }
                // flag is set on the first accepted tap and cleared by cancel(), showPay or a
                // presenter callback, so later taps only toast until then.
                if (flag) {
                    JUtils.Toast("操作频繁,请稍后...");
                    return;
                } else {
                    flag = true;
                }
                // On an unconfirmed order the dialog opens and flag stays set until cancel() or
                // the submitFreight response; sure() is the path forward.
                if (mcc.getFreight_status().equals("0") || mcc.getFreight_status().equals("")) {
                    JLog.e(type + "==================================");
                    cfd = new ConfirmFreightDialog(this, type == 1 ? "立即支付" : "货到付款", "运费" + mcc.getFreight() + "元", "确定", "取消", this, false);
                    cfd.show();
                } else if (mcc.getFreight_status().equals("1")) {
                    if ("1".equalsIgnoreCase(mcc.getFreight_way())) {
                        getPresenter().isPayMoney(mcc.getID());
                    } else {
                        JUtils.Toast("该订单运费已确认");
                    }
                    // This path clears flag as soon as the status request is started, and
                    // isPayMoney clears it again when the answer arrives.
                    flag = false;
                } else if (mcc.getFreight_status().equals("2")) {
                    JUtils.Toast("该订单运费已支付");
                    flag = false;
                }
                break;
        }
    }

    /**
     * Package-private so the presenter can clear it directly from its HTTP callbacks.
     */
    boolean flag;

    @Override
    public void cancel() {
        flag = false;
        cfd.dismiss();
    }

    @Override
    public void sure() {
        getPresenter().submitFreight(mcc.getID(), mcc.getOrder_no(), type + "");
    }

    SelectPayDialog spd;

    /**
     * Called by isPayMoney when the server says the order is not yet paid. The OrderHistory given
     * to the dialog comes back in onPayForment, and the tap guard is released once the dialog is
     * up.
     */
    public void showPay(OrderHistory oh) {
        spd = new SelectPayDialog(this, false, true);
        spd.setOnPhotoDialogClickListener3(this, oh, 0);
        spd.show();
        flag = false;
    }

    Subscription subscribe;

    /**
     * Built on the thread that creates the activity, which is the main thread, so the result
     * handling below can toast and finish the activity safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    JLog.e(msg.obj.toString() + '\n' + result + '\n' + resultStatus);
                    // "9000" toasts success and refreshes, "6001" shows the SDK memo and also
                    // refreshes, and any other status only shows the memo, so the user stays here
                    // and can retry.
                    if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus
                        JUtils.Toast("支付成功");
                        OrderReflush();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        JUtils.Toast(memo);
                        OrderReflush();
                    } else {
                        // 其他值判断为支付失败
                        JUtils.Toast(memo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Tags the message that payfor's worker thread sends, so handleMessage can pick it out.
     */
    private static final int SDK_PAY_FLAG = 8888;

    /**
     * payfor is the signed order string that payforment_zfb got from the server. Its result map is
     * handed back to the main thread through mHandler.
     */
    void payfor(final String payfor, boolean wechat_pay) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 调用支付宝支付接口，获取支付结果
                PayTask alipay = new PayTask(ConfirmFreightActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // and not on the main thread.
                Map<String, String> result = alipay.payV2(payfor, true);
                JLog.e("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onPayForment(int type, OrderHistory oh, int Todotype) {
        if (spd != null) {
            spd.dismiss();
        }
        if (cfd != null) {
            cfd.dismiss();
        }
        if (type == 1) {
            //1支付宝支付
            if (LhjUtlis.isMoney(oh.getFreight()) && Double.valueOf(oh.getFreight()) > 0) {
                getPresenter().payforment_zfb(oh);
            } else {
                JUtils.Toast("该订单运费不正确");
            }
        } else if (type == 2) {
            if (LhjUtlis.isMoney(oh.getFreight()) && Double.valueOf(oh.getFreight()) > 0) {
                //        2微信支付
                getPresenter().payforment_wx(oh);
            } else {
                JUtils.Toast("该订单运费不正确");
            }
        } else {
            JUtils.Toast("支付方式异常" + type);
        }
    }

    @Override
    public void onPayCancel() {
        JUtils.Toast("取消支付");
        OrderReflush();
    }
}
