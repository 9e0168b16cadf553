/*
 * Hosts one purchase form per insurer in a ViewPager, with a row of tabs and one underline per
 * tab, and completes the payments started from those forms. Tabs and pages stay in step both ways:
 * a tab click moves the pager, and a page change shows only the matching underline. When the
 * screen is started with "oid", initData asks the presenter for that order. Alipay results arrive
 * through mHandler. WeChat results arrive as RxBus events, subscribed in onCreate and released in
 * onDestroy. The wallet path goes through CashPwdDialog to the presenter, and each success ends in
 * colseAct.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.fragment.insurance.InsuranceDaDiAnFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRenBaoFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceZhongAnFragment;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.util.JUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Buys cargo insurance: one form per insurer in a pager (人保, 众安, 大地, the tabs of
 * activity_insurance_start). With an order id the order's data fills the forms; payment ends here
 * through Alipay, WeChat (RxBus "Wechat") or the wallet password dialog.
 */
@RequiresPresenter(InsuranceStartPresenter.class)
public class InsuranceStartActivity extends BeamToolBarActivity<InsuranceStartPresenter> implements CashPwdDialog.MyPwdViewListener {
    /**
     * Tags messages from the Alipay thread, so handleMessage reacts only to payment results.
     */
    private static final int SDK_PAY_FLAG = 444;
    /**
     * Underlines for the three tabs; each index equals its page index.
     */
    private View[] lines;
    private ViewPager insurance_start_pager;
    /**
     * Order id from the intent. When it is null or empty, the forms start blank and no lookup
     * runs.
     */
    String oid;
    Subscription subscribe;
    CashPwdDialog cpd;
    PayInfo payInfo;

    /**
     * Created with the activity on the main thread, so results posted from the payment thread are
     * handled on the UI thread, where toasts and finish are allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the Map that payV2 returned, set in payfor.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                JLog.e(msg.obj.toString());
                // Only 9000 is a payment made.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    colseAct();
                } else {
                    JUtils.Toast("支付失败");
                }
            }
        }
    };

    public static void luanchActivity(Activity act) {
        act.startActivity(new Intent(act, InsuranceStartActivity.class));
    }

    public static void luanchActivity(Activity act, String oid) {
        act.startActivity(new Intent(act, InsuranceStartActivity.class).putExtra("oid", oid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_start);
        // Every EventBusEntity on the bus reaches this subscriber, so it filters by message.
        // Others, such as "FreshInsSuccess", are ignored here.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
                if (event.getMsg().equals("Wechat")) {
                    // Data "1" ends as a success, "-1" as a failure and "-2" as a cancel; other
                    // values are ignored.
                    if (event.getData().equals("1")) {
                        colseAct();
                    } else if (event.getData().equals("-1")) {
                        JUtils.Toast("支付失败");
                    } else if (event.getData().equals("-2")) {
                        JUtils.Toast("取消支付");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep calling into a destroyed activity.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Kept for initData, which queries the order only when this is non-empty.
        oid = getIntent().getStringExtra("oid");
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("货物运输险");
    }

    /** The forms in tab order; the third tab is hidden when there are two. */
    protected List<Fragment> forms() {
        List<Fragment> list = new ArrayList<>();
        list.add(new InsuranceRenBaoFragment());
        list.add(new InsuranceZhongAnFragment());
        list.add(new InsuranceDaDiAnFragment());
        return list;
    }

    @Override
    public void initView() {
        super.initView();
        lines = new View[]{get(R.id.insurance_start_line1), get(R.id.insurance_start_line2), get(R.id.insurance_start_line3)};
        insurance_start_pager = get(R.id.insurance_start_pager);
        // Subclasses swap the forms by overriding forms(). The list is held in a final local so
        // the adapter below can use it.
        final List<Fragment> fragments = forms();
        // With fewer than three forms, the third tab text is hidden.
        if (fragments.size() < 3) {
            get(R.id.insurance_start_text_tab_3).setVisibility(View.GONE);
        }
        // A limit of 2 keeps all three forms alive, so input typed in one form survives a switch
        // of tabs.
        insurance_start_pager.setOffscreenPageLimit(2);
        insurance_start_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances every time. FragmentPagerAdapter asks for an item
                // only when that fragment is not already in the manager.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        insurance_start_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With two forms the position never reaches 2, so the third underline stays
                // hidden.
                for (int i = 0; i < lines.length; i++) {
                    lines[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(oid)) {
            getPresenter().QueryorderInfo(oid);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.insurance_start_text_tab_1, R.id.insurance_start_text_tab_2, R.id.insurance_start_text_tab_3);
    }

    @Override
    public void onClick(View v) {
        // Any id other than tab 1 or tab 2 maps to index 2, the third tab; setListener registers
        // only these three ids.
        int tab = v.getId() == R.id.insurance_start_text_tab_1 ? 0 : v.getId() == R.id.insurance_start_text_tab_2 ? 1 : 2;
        // The underline is set here as well, because onPageSelected does not fire when the chosen
        // page is already current.
        for (int i = 0; i < lines.length; i++) {
            lines[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
        insurance_start_pager.setCurrentItem(tab, true);
    }

    /** Alipay's payV2 blocks, so it runs on its own thread and answers through mHandler. */
    public void payfor(final String payfor, PayInfo pi, boolean f) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument, true, lets Alipay show its own loading view.
                Map<String, String> result = new PayTask(InsuranceStartActivity.this).payV2(payfor, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Returning through the handler moves the result from this worker thread to the
                // main thread.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /** The policy is paid: says so and closes the screen. */
    public void colseAct() {
        JUtils.Toast("支付成功");
        finish();
    }

    /** CashPwdDialog hands a type 3 password to onCashPwd; the policy to pay is kept here. */
    public void showPayPwd(PayInfo pi) {
        // Saved because the dialog's callback gives back only the password; onCashPwd pairs it
        // with this payInfo.
        payInfo = pi;
        cpd = new CashPwdDialog(this, pi.getInsuranceCost(), 3, this);
        cpd.show();
    }

    public void closeCashDialog() {
        if (cpd != null && cpd.isShowing()) {
            // Clears the entered digits and redraws before dismissing, so no digits stay in the
            // dialog.
            cpd.mList.clear();
            cpd.updateUi();
            cpd.dismiss();
        }
    }

    @Override
    public void onCashPwd(String pwd) {
        // Takes the same path as a direct onPayInsurancePwd call, using the stored policy.
        onPayInsurancePwd(pwd, payInfo);
    }

    @Override
    public void cancel() {
        JUtils.Toast("取消支付");
        closeCashDialog();
    }

    /**
     * The freight and insurance-record password callbacks of the dialog listener have no work on
     * this screen.
     */
    @Override
    public void onPayFreightPwd(String pwd, OrderHistory rir, int todoType) {
    }

    @Override
    public void onPayInsurancePwd(String pwd, PayInfo pi) {
        // The dialog closes before the request starts, so no more digits can be entered while the
        // wallet payment runs.
        closeCashDialog();
        getPresenter().payforment_qb(pi, pwd);
    }

    @Override
    public void onPayInsRecordPwd(String pwd, InsuranceRecordInfo rir) {
    }
}
