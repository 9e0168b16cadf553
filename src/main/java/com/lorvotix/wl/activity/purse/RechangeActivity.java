/*
 * Runs the company-account recharge screen. The user picks Alipay or WeChat and types an amount.
 * onClick validates the input and asks RechangeActivityPresenter for a server-signed order. For
 * Alipay, the presenter calls back into payfor, which runs the SDK on a worker thread and reports
 * to mHandler. For WeChat, the result arrives later as an RxBus event handled by the subscription
 * made in onCreate. The flag field blocks a second request until the presenter's order call has
 * returned or failed.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

//充值
@RequiresPresenter(RechangeActivityPresenter.class)
public class RechangeActivity extends BeamToolBarActivity<RechangeActivityPresenter> {

    /**
     * The "what" value the Alipay worker thread puts on its Message; handleMessage reacts only to
     * this value.
     */
    private static final int SDK_PAY_FLAG = 256;

    /**
     * Opens the screen with no extras; getExtra reads nothing, so the caller only supplies the
     * launching activity.
     */
    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, RechangeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * These view fields are filled in initView and stay null before it runs, so onClick relies on
     * initView having already run.
     */
    EditText recharge_ed;
    RelativeLayout rechange_type__rl;
    ImageView rechange_type_choice;
    RelativeLayout rechange_type__rl2;
    ImageView rechange_type_choice2;

    //1支付宝  2微信
    private int rechange_type = -1;

    /**
     * Double-tap guard. onClick sets it to true just before calling the presenter, and the
     * presenter clears it in both onSuccess and onFailure. For WeChat it is cleared once the
     * server answers, before the WeChat result event arrives.
     */
    public boolean flag;//防止双击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange);

        // Listens for every EventBusEntity on RxBus. A "Wechat" message carries a code in data:
        // "1" means success and closes the screen, "-1" is failure, "-2" is cancelled, and any
        // other value is ignored. A "RechangeSuccess" message posted elsewhere also closes the
        // screen.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
                if (event.getMsg().equals("Wechat")) {
                    if (event.getData().equals("1")) {
                        JUtils.Toast("支付成功");
                        finish();
                    } else if (event.getData().equals("-1")) {
                        JUtils.Toast("支付失败");
                    } else if (event.getData().equals("-2")) {
                        JUtils.Toast("取消支付");
                    }
                }

                if(event.getMsg().equals("RechangeSuccess")){
                    finish();
                }

            }
        });
    }

    Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops later bus events from calling finish on an activity that is
        // already destroyed.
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

    @Override
    public void initView() {
        super.initView();
        recharge_ed = get(R.id.recharge_ed);
        rechange_type__rl = get(R.id.rechange_type__rl);
        rechange_type_choice = get(R.id.rechange_type_choice);
        rechange_type__rl2 = get(R.id.rechange_type__rl2);
        rechange_type_choice2 = get(R.id.rechange_type_choice2);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        // A single listener handles the two method rows and the recharge button; onClick tells
        // them apart by view id.
        setOnClickListener(this, R.id.rechange_type__rl, R.id.rechange_type__rl2, R.id.rechange_tbn);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("充值");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechange_type__rl://支付宝
                rechange_type_choice.setImageResource(R.drawable.ins_check_ok);
                rechange_type_choice2.setImageResource(R.drawable.ins_check_no);
                // rechange_type stays at -1 until one of these rows is tapped, then holds 1 for
                // Alipay or 2 for WeChat.
                rechange_type = 1;
                break;
            case R.id.rechange_type__rl2://微信
                rechange_type_choice.setImageResource(R.drawable.ins_check_no);
                rechange_type_choice2.setImageResource(R.drawable.ins_check_ok);
                rechange_type = 2;
                break;
            case R.id.rechange_tbn://充值
                // Checks run in order: empty text, then format, then sign. Because of ||,
                // Double.valueOf runs only when LhjUtlis.isMoney accepted the text. For example,
                // "0" reaches Double.valueOf as 0.0, and 0.0 <= 0 gives the wrong-amount toast.
                if (android.text.TextUtils.isEmpty(recharge_ed.getText().toString())) {
                    JUtils.Toast("请输入充值金额");
                } else {
                    if (!LhjUtlis.isMoney(recharge_ed.getText().toString())||Double.valueOf(recharge_ed.getText().toString())<=0) {
                        JUtils.Toast("充值金额有误");
                    } else {
                        //1支付宝  2微信
                        if (rechange_type == 1) {//支付宝
                            if (flag) {
                                JUtils.Toast("正在充值");
                                return;
                            }
                            flag = true;
                            // The Alipay path passes the typed yuan string unchanged; only the
                            // WeChat presenter call converts it to fen.
                            getPresenter().RechangeMoneyZFB(recharge_ed.getText().toString());
                        } else if (rechange_type == 2) {//微信
                            if (flag) {
                                JUtils.Toast("正在充值");
                                return;
                            }
                            flag = true;
                            getPresenter().RechangeMoneyWX(recharge_ed.getText().toString());
                        } else {
                            // No method was chosen, so rechange_type is still -1 and nothing is
                            // sent.
                            JUtils.Toast("请选择支付方式");
                        }
                    }
                }
                break;
        }
    }

    String orderInfo="";

    //处理第三方 返回消息
    private Handler mHandler = new Handler() {
        // The Handler is created in a field initializer, so it belongs to the thread building the
        // activity. handleMessage therefore runs there, where it may toast and call finish, even
        // though the SDK answered on the pay thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus "9000" closes the screen with a success toast. Any other
                    // status, including null, shows failure and keeps the screen open for another
                    // try.
                    String resultStatus = payResult.getResultStatus();
                    JLog.e(msg.obj.toString() + "\n" + resultInfo + "\n" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        JUtils.Toast("支付成功");
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        JUtils.Toast("支付失败");
                    }
                    break;
                }
            }
        }
    };


    /**
     * payV2 blocks until Alipay returns, so it runs on a new Thread, and its result map travels to
     * mHandler as an SDK_PAY_FLAG message. When the boolean is true the orderInfo field is sent
     * instead of payfor; the presenter passes false, so its server-signed string is used.
     */
    public void payfor(final String payfor, boolean flag) {
        // 构造PayTask 对象
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechangeActivity.this);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipay.payV2(flag ? orderInfo : payfor, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



}
