/*
 * Lists the user's past orders, with pull-to-refresh, load-more and a keyword search box, on a
 * list base whose rows are OrderHistoryViewHolder. Search input, the clear button, results from
 * other screens and payment results all end in the presenter's onRefresh. Payment results arrive
 * in two ways. WeChat results come as EventBusEntity events on RxBus, which the activity
 * subscribes to in onCreate and unsubscribes from in onDestroy. Alipay results come from payfor,
 * which runs the blocking SDK call on a worker thread and posts the result map back through
 * mHandler.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.util.JUtils;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The presenter is attached through the annotation rather than created by this class.
 */
@RequiresPresenter(OrderHistoryActivityPresenter.class)
public class OrderHistoryActivity extends BeamListActivity<OrderHistoryActivityPresenter, OrderHistory> {
    private EditText search_editer;
    ImageButton ibtn_clear;
    OrderHistoryViewHolder orderHistoryViewHolder;
    /**
     * Holds the trimmed search text. It is public and starts empty, and every place that changes
     * it then calls onRefresh.
     */
    public String mKeyWord = "";
    boolean flag = false;
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles two kinds of bus events. Wechat with data "1" shows success and reloads, while
        // "-1" and "-2" only show a failure or cancel toast. ConfirmFregihtFresh reloads only when
        // its data is "2". Any other message is ignored.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("Wechat")) {
                    if (eventBusEntity.getData().equals("1")) {
                        JLog.e("OrderHistoryActivity支付成功");
                        JUtils.Toast("支付成功");
                        getPresenter().onRefresh();
                    } else if (eventBusEntity.getData().equals("-1")) {
                        JUtils.Toast("支付失败");

                    } else if (eventBusEntity.getData().equals("-2")) {
                        JUtils.Toast("取消支付");

                    }
                }
               if(eventBusEntity.getMsg().equals("ConfirmFregihtFresh")){
                   if(eventBusEntity.getData().equals("2")){
                       getPresenter().onRefresh();
                   }
               }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops bus events from reaching this activity after it is destroyed.
        if(!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    public static void luanchActivity(final Activity activity) {
        activity.startActivity(new Intent(activity, OrderHistoryActivity.class));
    }

    @Override
    public void initView() {
        super.initView();
        search_editer = get(R.id.search_editer);
        ibtn_clear = get(R.id.ibtn_clear);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each new row holder replaces the one kept in the field, so it refers only to the most
        // recently created holder.
        orderHistoryViewHolder = new OrderHistoryViewHolder(this, parent);
        return orderHistoryViewHolder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result from a launched screen triggers a reload, whatever the request or result
        // code.
        getPresenter().onRefresh();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_history;
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onRefresh();
    }


    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Enables both pull-to-refresh and paging for the list.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public void setListener() {
        super.setListener();

        ibtn_clear.setOnClickListener(this);

        search_editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the trimmed text is non-empty.
                if (s.toString().trim().length() > 0) {
                    if (ibtn_clear.getVisibility() == ibtn_clear.GONE) {
                        ibtn_clear.setVisibility(ibtn_clear.VISIBLE);

                    }
                    ibtn_clear.setVisibility(ibtn_clear.VISIBLE);
                } else {
                    ibtn_clear.setVisibility(ibtn_clear.GONE);

                }
                // Every text change reloads the list, so the results follow the box as the user
                // types.
                mKeyWord = s.toString().trim();
                getPresenter().onRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_editer.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    JUtils.hideSoftKeyboard(search_editer);
                    //搜索功能代码
                    mKeyWord = search_editer.getText().toString().trim();
                    getPresenter().onRefresh();
                    return true;
                }
                return false;
            }
        });
        // The keyboard is shown as soon as listeners are set up, so the search box is ready to
        // type in when the screen opens.
        JUtils.showSoftKeyboard(search_editer);

        search_editer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    JUtils.showSoftKeyboard(search_editer);
                } else {
                    JUtils.hideSoftKeyboard(search_editer);
                }
            }
        });
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("历史订单");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_clear:
                // Clearing the text also fires onTextChanged, which refreshes too; this handler
                // resets the keyword and refreshes once more itself.
                search_editer.setText("");
                mKeyWord = "";
                getPresenter().onRefresh();

                break;
        }
    }
    /**
     * 支付宝业务
     */
    private static final int SDK_PAY_FLAG = 9999;

    /**
     * Starts an Alipay payment for the given order string on a new thread, because payV2 blocks
     * until the payment UI finishes. The boolean parameter is not read.
     */
    void payfor(final String payfor, boolean flag) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderHistoryActivity.this);
                // The second argument to payV2 asks the SDK to show its loading indicator while it
                // works.
                Map<String, String> result = alipay.payV2(payfor, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back through mHandler, so the toast and reload run on the
                // thread that owns the handler rather than on the worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * The handler is created as an instance field during construction, so it is bound to the main
     * thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SDK_PAY_FLAG only marks the message as a payment result; any other message is
                // ignored. A status of 9000 reloads the list, and every other status only shows a
                // failure toast.
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                   JLog.e(msg.obj.toString()+"\n"+resultInfo+"\n"+resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        JUtils.Toast("支付成功");
                        getPresenter().onRefresh();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        JUtils.Toast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
