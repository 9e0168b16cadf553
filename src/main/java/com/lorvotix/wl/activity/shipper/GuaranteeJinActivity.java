/*
 * Deposit top-up screen where the user picks one of three payment methods and starts a payment.
 * onClick stores the choice (1, 2 or 3) in guarantee_type and moves the check icon, and the submit
 * button dispatches on it: 1 calls the presenter's Alipay recharge, 2 its WeChat recharge, 3 its
 * transaction-password query. The Alipay result comes back through payfor, which runs the SDK on a
 * worker thread and hands the result map to mHandler. WeChat results and "RechangeSuccess" arrive
 * as RxBus events. The wallet path uses CashPwdDialog, whose entered password goes to
 * payforment_qb.
 */
package com.lorvotix.wl.activity.shipper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.util.JUtils;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(GuaranteeJinActivityPresenter.class)
public class GuaranteeJinActivity extends BeamToolBarActivity<GuaranteeJinActivityPresenter> implements CashPwdDialog.HZMyPwdViewListener {

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, GuaranteeJinActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantee);
        // The bus handler checks two independent messages: "Wechat" with data "1" toasts success
        // and closes, "-1" toasts failure, "-2" toasts cancel; "RechangeSuccess" closes the
        // screen.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
                if (event.getMsg().equals("Wechat")) {
                    if (event.getData().equals("1")) {
                        JUtils.Toast("支付成功");
                        GuaranteeJinActivity.this.finish();
                    } else if (event.getData().equals("-1")) {
                        JUtils.Toast("支付失败");
                    } else if (event.getData().equals("-2")) {
                        JUtils.Toast("取消支付");
                    }
                }
                if (event.getMsg().equals("RechangeSuccess")) {
                    GuaranteeJinActivity.this.finish();
                }
            }
        });
    }

    Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the subscription stops bus events from calling finish on a destroyed activity.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getExtra() {
        super.getExtra();
    }

    RelativeLayout guarantee_type_rl;
    ImageView guarantee_type_choice;
    RelativeLayout guarantee_type_rl2;
    ImageView guarantee_type_choice2;
    RelativeLayout guarantee_type_rl3;
    ImageView guarantee_type_choice3;

    @Override
    public void initView() {
        super.initView();
        guarantee_type_rl = get(R.id.guarantee_type_rl);
        guarantee_type_choice = get(R.id.guarantee_type_choice);
        guarantee_type_rl2 = get(R.id.guarantee_type_rl2);
        guarantee_type_choice2 = get(R.id.guarantee_type_choice2);
        guarantee_type_rl3 = get(R.id.guarantee_type_rl3);
        guarantee_type_choice3 = get(R.id.guarantee_type_choice3);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.guarantee_type_rl, R.id.guarantee_type_rl2, R.id.guarantee_type_rl3, R.id.guarantee_tbn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("保证金充值");
    }

    /**
     * -1 means no method chosen yet, so submitting prompts the user to pick one.
     */
    private int guarantee_type = -1;

    /**
     * Set to true when an Alipay or WeChat recharge starts, so later submit taps only toast
     * "recharging"; the wallet path checks it but does not set it.
     */
    public boolean flag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the three rows marks only its own icon as checked and records its number, so
            // exactly one method is selected at a time.
            case R.id.guarantee_type_rl:
                guarantee_type_choice.setImageResource(R.drawable.ins_check_ok);
                guarantee_type_choice2.setImageResource(R.drawable.ins_check_no);
                guarantee_type_choice3.setImageResource(R.drawable.ins_check_no);
                guarantee_type = 1;
                break;
            case R.id.guarantee_type_rl2:
                guarantee_type_choice.setImageResource(R.drawable.ins_check_no);
                guarantee_type_choice2.setImageResource(R.drawable.ins_check_ok);
                guarantee_type_choice3.setImageResource(R.drawable.ins_check_no);
                guarantee_type = 2;
                break;
            case R.id.guarantee_type_rl3:
                guarantee_type_choice.setImageResource(R.drawable.ins_check_no);
                guarantee_type_choice2.setImageResource(R.drawable.ins_check_no);
                guarantee_type_choice3.setImageResource(R.drawable.ins_check_ok);
                guarantee_type = 3;
                break;
            case R.id.guarantee_tbn:
                // flag is set before calling the presenter, so a fast second tap is refused even
                // before any reply arrives.
                if (guarantee_type == 1) {
                    if (flag) {
                        JUtils.Toast("正在充值");
                    } else {
                        flag = true;
                        getPresenter().RechangeMoneyZFB();
                    }
                } else if (guarantee_type == 2) {
                    if (flag) {
                        JUtils.Toast("正在充值");
                    } else {
                        flag = true;
                        getPresenter().RechangeMoneyWX();
                    }
                } else if (guarantee_type == 3) {
                    if (flag) {
                        JUtils.Toast("正在充值");
                    } else {
                        // Method 3 does not call payment directly; it first asks the presenter
                        // about the transaction password.
                        getPresenter().queryTraPwd();
                    }
                } else {
                    JUtils.Toast("请选择支付方式");
                }
                break;
        }
    }


    /**************
     * 调用支付宝
     ************/
    private static final int SDK_PAY_FLAG = 1 + 256;
    /**
     * Used as the order string only when payfor is called with flag true.
     */
    String orderInfo = "";

    /**
     * Created in a field initializer on the activity's thread, so the Alipay result posted from
     * the worker thread is handled where toasts and finish can run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    JLog.e(msg.obj.toString() + "\n" + resultInfo + "\n" + resultStatus);
                    // Any other status, including a user cancel, is reported as failure and the
                    // screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JUtils.Toast("支付成功");
                        GuaranteeJinActivity.this.finish();
                    } else {
                        JUtils.Toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The flag parameter shadows the field: true pays with the orderInfo field, false with the
     * payfor argument. payV2 blocks until the payment finishes, so it runs on a new thread instead
     * of the UI thread.
     */
    public void payfor(final String payfor,final boolean flag) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(GuaranteeJinActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(flag?orderInfo:payfor, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is passed to mHandler rather than handled here, because this code
                // runs off the UI thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    CashPwdDialog cpd;

    /**
     * 支付钱包密码输入框
     */
    public void showPayPwd() {
        // The activity passes itself as the listener, so onCashPwd or cancel receives the outcome;
        // the dialog is kept in cpd so closeCashDialog can reset it.
        cpd = new CashPwdDialog(this, "500", 6, this);
        cpd.show();
    }

    @Override
    public void onCashPwd(String pwd) {
        // The dialog is closed before the password is handed to the presenter's wallet payment.
        closeCashDialog();
        getPresenter().payforment_qb(pwd);
    }

    @Override
    public void cancel() {
        JUtils.Toast("取消支付");
        closeCashDialog();
    }

    public void closeCashDialog() {
        // The null check covers calls made before showPayPwd has created a dialog. mList is
        // cleared and the dialog refreshed before it is dismissed.
        if (cpd != null && cpd.isShowing()) {
            cpd.mList.clear();
            cpd.updateUi();
            cpd.dismiss();
        }
    }
}
