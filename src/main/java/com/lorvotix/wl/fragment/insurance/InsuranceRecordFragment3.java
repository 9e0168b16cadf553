/*
 * List fragment for insurance records. It builds its rows with InsuranceRecordViewHolder in mode
 * 3, turns on pull-to-refresh and load-more, and leaves the data calls to
 * InsuranceRecordPresenter3. It also runs an Alipay payment: payfor hands the order string to the
 * SDK on a worker thread, and the result comes back through mHandler, which toasts the outcome and
 * refreshes the list after a success.
 */
package com.lorvotix.wl.fragment.insurance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordViewHolder;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.util.JUtils;

import java.util.Map;

/**
 * 列表FRAGMENT  标准模板
 */
@RequiresPresenter(InsuranceRecordPresenter3.class)
public class InsuranceRecordFragment3 extends BeamListFragment<InsuranceRecordPresenter3, InsuranceRecordInfo> {
    //常量 N
    private static final int SDK_PAY_FLAG = 11111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the hosting activity to be InsuranceRecordActivity; the trailing 3 is
        // passed on to the view holder.
        return new InsuranceRecordViewHolder(((InsuranceRecordActivity) getActivity()), parent, this, 3);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }

    /**
     * 支付宝支付业务示例
     */
    void payfor(final String payfor, boolean f) {
        final String orderInfo = payfor;   // 订单信息

        // payV2 blocks until the payment flow finishes, so it runs on a new thread and only the
        // result map is sent back; the true argument lets the SDK show its own loading view.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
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

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and the toasts and refresh in handleMessage run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    JLog.e(msg.obj.toString() + "\n" + resultInfo + "\n" + resultStatus);
                    // Any status other than "9000", including a missing one, counts as failure;
                    // only a success calls onRefresh so the paid record is reloaded.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JUtils.Toast("支付成功");
                        getPresenter().onRefresh();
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


}
