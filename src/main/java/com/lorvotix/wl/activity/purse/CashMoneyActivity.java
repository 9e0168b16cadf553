package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.BankDialog;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.PhoneIpUtils;
import com.dalbelia.smartvision_bankCard.ScanCamera;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(CashMoneyActivityPresenter.class)
public class CashMoneyActivity extends BeamToolBarActivity<CashMoneyActivityPresenter> implements CashPwdDialog.MyPwdViewListener {
    private BankDialog bd;
    CashPwdDialog cpd;
    TextView order_cash_miaoshu;
    EditText order_cash_recvAccNo_ed, order_cash_recvAccName, order_cash_amount;
    TextView order_cash_bankName, order_cash_submit;
    BeamToolBarActivity<CashMoneyActivityPresenter>.BaseTitleBar titleBar;
    int todoType = 0;//根据不同操作进入时你的step
    /**
     * Passed in by the caller as a string and may be null; the hint code checks for null before
     * parsing it.
     */
    String money = "";//提现允许最大金额
    String orderNo = "";
    /**
     * Assigned in onCreate and kept so onDestroy can drop the RxBus listener.
     */
    Subscription subscribe;

    public static void luanchActivity(Activity activity, String meoney) {
        Intent intent = new Intent(activity, CashMoneyActivity.class);
        intent.putExtra("money", meoney);
        activity.startActivity(intent);
    }

    public static void luanchActivity(Activity activity, String meoney, int todoType) {
        Intent intent = new Intent(activity, CashMoneyActivity.class);
        intent.putExtra("money", meoney);
        intent.putExtra("todoType", todoType);
        activity.startActivity(intent);
    }

    public static void luanchActivity(Activity activity, String meoney, String orderNo, int todoType) {
        Intent intent = new Intent(activity, CashMoneyActivity.class);
        intent.putExtra("todoType", todoType);
        intent.putExtra("money", meoney);
        intent.putExtra("orderNo", orderNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having subscribed; unsubscribing stops later events from reaching
        // this destroyed screen's views.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_money);
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity event) {
                        // The confirmed number is trimmed and stripped of all spaces, e.g. "1234
                        // 5678" becomes "12345678"; the other key means the user asked to scan
                        // again, so the scanner is restarted with the same request code.
                        if (event.getMsg().equals(BankCameraShowResultActivity.Bundle_cash_camera_no)) {
                            order_cash_recvAccNo_ed.setText(event.getData().toString().trim().replace(" ", ""));
                        }else if (event.getMsg().equals(BankCameraShowResultActivity.Bundle_cash_camera)) {
                            Intent intentTack = new Intent(CashMoneyActivity.this, ScanCamera.class);
                            startActivityForResult(intentTack, RESULT_CODE);
                        }
                    }
                });
        // 允许在主线程访问网络
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The IP arrives later through handler, so the field ip stays "" until that message has
        // been handled.
        new Thread(runnable).start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and only the main
     * thread writes the field ip.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            ip = data.getString("value");
            JLog.e("mylog", "请求结果-->" + ip);
        }

    };
    /**
     * Runs on the thread started in onCreate; its local ip shadows the field, and the value
     * reaches the field only through the Message sent to handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 获取网络ip，需要上传到服务器，所以在这里获取。
            String ip = PhoneIpUtils.GetNetIp();

            // 用于保存获取到的数据
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("value", ip);
            msg.setData(data);
            handler.sendMessage(msg);

        }
    };
    String ip = "";

    @Override
    public void getExtra() {
        super.getExtra();
        todoType = getIntent().getIntExtra("todoType", 0);
        money = getIntent().getStringExtra("money");
        orderNo = getIntent().getStringExtra("orderNo");

    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        order_cash_recvAccNo_ed = get(R.id.order_cash_recvAccNo_ed);
        order_cash_bankName = get(R.id.order_cash_bankName);
        order_cash_recvAccName = get(R.id.order_cash_recvAccName);
        order_cash_amount = get(R.id.order_cash_amount);
        order_cash_submit = get(R.id.order_cash_submit);
        order_cash_miaoshu = get(R.id.order_cash_miaoshu);

        // Refund mode changes title, button text and the note under the amount; every other mode
        // keeps the withdrawal title.
        if (todoType == 4) {
            titleBar.setTitleText("退款");
            order_cash_submit.setText("退款");
            order_cash_miaoshu.setText("24小时到账");
        } else {
            titleBar.setTitleText("提现");
        }
        bd = new BankDialog(CashMoneyActivity.this, order_cash_bankName);


        // Every non-zero mode creates the password dialog and disables the amount field, so the
        // amount is shown only in the hint; mode 0 never creates cpd, which is why closeCashDialog
        // checks for null.
        if (todoType != 0) {
            cpd = new CashPwdDialog(CashMoneyActivity.this, money, 1, this);//输入提现密码
            order_cash_amount.setClickable(false);
            order_cash_amount.setEnabled(false);
            if (todoType == 4) {//退款
                order_cash_amount.setHint("退款金额" + money + "元");
            } else {
                order_cash_amount.setHint("提现金额" + money + "元");
            }

        } else {
            // Double.valueOf is reached only when money is non-null and isMoney accepted it; "0"
            // gets no hint, while "200" gives a hint capping the amount at 200.
            if (money != null && LhjUtlis.isMoney(money) && !(Double.valueOf(money) <= 0.0)) {
                order_cash_amount.setHint("提现金额不超过" + money + "元");

            }

        }
        if (todoType == 1 || todoType == 2) {
            cpd = new CashPwdDialog(CashMoneyActivity.this, money, 1, this);//输入提现密码
            order_cash_amount.setClickable(false);
            order_cash_amount.setEnabled(false);
            order_cash_amount.setHint("提现金额" + money + "元");

        }
        if (todoType == 0) {//从Account页面提现进入输入框下面的文字
            if (money != null && LhjUtlis.isMoney(money) && !(Double.valueOf(money) <= 0.0)) {
                order_cash_amount.setHint("提现金额不超过" + money + "元");
            }
        }
        if (todoType == 3) {
            if (money != null && LhjUtlis.isMoney(money) && !(Double.valueOf(money) <= 0.0)) {
                order_cash_amount.setClickable(false);
                order_cash_amount.setEnabled(false);
                order_cash_amount.setHint("提现金额" + money + "元");
            }
        }
        if (todoType == 4) {//退款
            if (money != null && LhjUtlis.isMoney(money) && !(Double.valueOf(money) <= 0.0)) {
                order_cash_amount.setClickable(false);
                order_cash_amount.setEnabled(false);
                order_cash_amount.setHint("退款金额" + money + "元");
            }
        }
    }

    /**
     * Request code given to startActivityForResult for ScanCamera and checked again in
     * onActivityResult.
     */
    public static final int RESULT_CODE = 1234;//扫描银行卡的请求码

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan returning result code 0x42 for this request is forwarded; the pixel and
        // character arrays are copied unchanged into the intent for BankCameraShowResultActivity.
        if (resultCode == 0x42 && requestCode == RESULT_CODE) {//扫描银行卡返回
            JLog.e("aaaaaa", "aaaaa");
            Intent intent = new Intent(this, BankCameraShowResultActivity.class);
            int[] picR = data.getIntArrayExtra("PicR");
            char[] StringR = data.getCharArrayExtra("StringR");
            intent.putExtra("PicR", picR);
            intent.putExtra("StringR", StringR);
            startActivity(intent);
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.order_cash_recvAccNo_iv, R.id.order_cash_bankName, R.id.order_cash_submit});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_cash_recvAccNo_iv:
                Intent intentTack = new Intent(this, ScanCamera.class);
                startActivityForResult(intentTack, RESULT_CODE);
                break;
            case R.id.order_cash_bankName:
                bd.show();
                break;
            case R.id.order_cash_submit:
                doCompleteOrder(order_cash_recvAccNo_ed.getText().toString(), order_cash_recvAccName.getText().toString(), order_cash_bankName.getText().toString(), order_cash_amount.getText().toString());
                break;
        }
    }

    /**
     * Checks card number, bank and holder name in that order, showing only the first missing one,
     * then validates the amount for the mode and dispatches. The money parameter is the typed
     * amount and shadows the field, which is why the passed amount is read as this.money.
     */
    private void doCompleteOrder(String recvAccNo, String recvAccName, String bankName, String money) {
        if (TextUtils.isEmpty(recvAccNo)) {
            JUtils.Toast("请填写银行卡卡号");
        } else if (TextUtils.isEmpty(bankName)) {
            JUtils.Toast("请选择银行卡类型");
        } else if (TextUtils.isEmpty(recvAccName)) {
            JUtils.Toast("请填写持卡人姓名");
        } else {
            if (todoType == 0) {//从Account直接提现
                if (TextUtils.isEmpty(money)) {//从提现进入，提现金额为空
                    JUtils.Toast("请输入提现金额");
                    return;
                } else {
                    if (!LhjUtlis.isMoney(money) || Double.valueOf(money) <= 0) {//从提现进入，但是提现金额有误
                        JUtils.Toast("提现金额有误");
                        return;
                    } else {
                        // With a passed balance of 100, typing 120 is refused as insufficient,
                        // typing 3 is refused as under the minimum of 5, and typing 50 goes on to
                        // companyCash with "50".
                        if (!LhjUtlis.isMoney(this.money) || Double.valueOf(this.money) <= 0 || Double.valueOf(this.money) < Double.valueOf(money)) {
                            //提现余额不足,无法提现
                            JUtils.Toast("提现余额不足,无法提现");
                            return;
                        } else {
                            if (Double.valueOf(money) < 5) {
                                JUtils.Toast("5元(含)以上方可提现");
                                return;
                            }
                        }
                    }
                }

            } else {
                // Non-zero modes ignore the disabled typed field and check only the passed amount,
                // which must be a positive money string of at least 5.
                if (!LhjUtlis.isMoney(this.money) || Double.valueOf(this.money) <= 0) {//不是从提现进入，后台传递进来的userServiceYE金额无效
                    JUtils.Toast("提现金额不足,无法提现");
                    return;
                } else {
                    if (Double.valueOf(this.money) < 5) {
                        JUtils.Toast("5元(含)以上方可提现");
                        return;
                    }

                }
            }
            //提现金额不小于5
            if (todoType == 1 || todoType == 2) {
                // Modes 1 and 2 need an order number; their request is sent from onCashPwd once
                // the password dialog returns.
                if (orderNo == null || orderNo.equals("")) {
                    JUtils.Toast("订单号为空");
                } else {
                    cpd.show();
                }
            } else {

                if (todoType == 4) {
                    getPresenter().companyRefund(recvAccNo, recvAccName, bd.code, bankName, this.money);

                } else {
                    // Mode 0 sends the typed amount; any other mode reaching here sends the passed
                    // one.
                    getPresenter().companyCash(recvAccNo, recvAccName, bd.code, bankName, todoType == 0 ? money : this.money);
                }

            }

        }
    }

    /**
     * Called by CashPwdDialog with the entered password: the dialog is cleared and closed first,
     * then the token is the MD5 of ip followed by a fixed suffix, so its value depends on the IP
     * lookup having finished; money here is the field, the passed amount.
     */
    @Override
    public void onCashPwd(String pwd) {
        closeCashDialog();
        String token = PhoneIpUtils.MD5Encode(ip + "TOKEN_SALT_PLACEHOLDER");
        JLog.e(ip);
        getPresenter().companyDanPiaoCash(order_cash_recvAccNo_ed.getText().toString(), order_cash_recvAccName.getText().toString(), bd.code, order_cash_bankName.getText().toString(), money, orderNo, token, pwd);
    }

    @Override
    public void onPayInsurancePwd(String pwd, PayInfo rir) {

    }

    @Override
    public void onPayInsRecordPwd(String pwd, InsuranceRecordInfo rir) {

    }

    @Override
    public void onPayFreightPwd(String pwd, OrderHistory rir, int todoType) {

    }

    @Override
    public void cancel() {
        closeCashDialog();
    }

    /**
     * Empties cpd.mList and calls updateUi before dismissing; skipped when cpd was never created,
     * as in mode 0, or is not showing.
     */
    public void closeCashDialog() {
        if (cpd != null && cpd.isShowing()) {
            cpd.mList.clear();
            cpd.updateUi();
            cpd.dismiss();
        }
    }
}
