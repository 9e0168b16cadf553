/*
 * Shows insurance records in a pager of three record fragments, with tab headers and underlines,
 * and finishes payments. An Alipay payment runs on a worker thread and comes back through
 * mHandler. A payment result can also arrive as an RxBus event whose msg is Wechat. A wallet
 * payment goes through the password dialog to the presenter. Each success refreshes only the
 * current page through ReflushList. initView must build the fragment list before
 * getVisibleFragment or ReflushList is called.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.alipay.PayResult;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment2;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment3;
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

@RequiresPresenter(InsuranceRecordActivityPresenter.class)
public class InsuranceRecordActivity extends BeamToolBarActivity<InsuranceRecordActivityPresenter> implements CashPwdDialog.MyPwdViewListener{

	private LinearLayout insurance_start_text_tab_1, insurance_start_text_tab_2, insurance_start_text_tab_3;
	private View insurance_start_line1, insurance_start_line2, insurance_start_line3;
	private ViewPager insurance_start_pager;
	private FragmentPagerAdapter adapter;
	private List<Fragment> fragments;
	/**
	 * What code of the Alipay result message; mHandler acts on no other code.
	 */
	private static final int SDK_PAY_FLAG = 333;
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * handleMessage runs there even though payfor posts from a worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				JLog.e(msg.obj.toString() + "\n" + resultInfo + "\n" + resultStatus);
				// Only result status 9000 counts as success and refreshes the page; any other
				// status toasts failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					JUtils.Toast("支付成功");
					ReflushList();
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

	public static void luanchActivity(Activity act) {

		Intent in = new Intent(act, InsuranceRecordActivity.class);
		act.startActivity(in);
	}

	/**
	 * Kept so onDestroy can end the RxBus subscription; onCreate sets it before onDestroy can run.
	 */
	Subscription subscribe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_start);
		subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
			@Override
			public void call(EventBusEntity event) {
				// Only events whose msg is Wechat are handled. Data 1 refreshes the current page,
				// -1 and -2 only toast, and any other data is ignored.
				if (event.getMsg().equals("Wechat")) {
					if (event.getData().equals("1")) {
						JUtils.Toast("支付成功");
						JLog.e("InsuranceRecordActivity支付成功");
						ReflushList();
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
		// Ending the subscription stops the bus from calling back into a destroyed activity.
		if (!subscribe.isUnsubscribed()) {
			subscribe.unsubscribe();
		}
	}

	@Override
	public void getExtra() {
		super.getExtra();

	}

	@Override
	public void initTitleBar(BaseTitleBar titleBar) {
		titleBar.setTitleText("投保记录");
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView() {
		super.initView();

		insurance_start_line1 = get(R.id.insurance_start_line1);
		insurance_start_line2 = get(R.id.insurance_start_line2);
		insurance_start_line3 = get(R.id.insurance_start_line3);

		insurance_start_text_tab_1 = (LinearLayout) get(R.id.insurance_start_text_tab_1);
		insurance_start_text_tab_2 = (LinearLayout) get(R.id.insurance_start_text_tab_2);
		insurance_start_text_tab_3 = (LinearLayout) get(R.id.insurance_start_text_tab_3);
		insurance_start_pager = (ViewPager) get(R.id.insurance_start_pager);

		// Only the third tab's header is hidden; the adapter still holds three pages, so the third
		// page stays reachable by swiping.
		insurance_start_text_tab_3.setVisibility(View.GONE);

		ViewPagerinit();
	}
	
	/**
	 * Returns the fragment of the page that is showing (the pager's current item). Every page
	 * that the pager holds counts as visible, so isVisible() can't tell them apart.
	 */
	public Fragment getVisibleFragment(){
	    return fragments.get(insurance_start_pager.getCurrentItem());
	}

	private void ViewPagerinit() {
		// A limit of 2 with three pages keeps every page's fragment alive, so switching tabs does
		// not rebuild them.
		insurance_start_pager.setOffscreenPageLimit(2);

		fragments = new ArrayList<>();

		fragments.add(new InsuranceRecordFragment());
		fragments.add(new InsuranceRecordFragment2());
		fragments.add(new InsuranceRecordFragment3());
		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			// After a restore, the FragmentManager can hand back fragments it re-created instead
			// of calling getItem. Writing that instance into fragments keeps getVisibleFragment
			// and ReflushList on the attached fragment rather than an unused new one.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment f = (Fragment) super.instantiateItem(container, position);
				fragments.set(position, f);
				return f;
			}

		};

		insurance_start_pager.setAdapter(adapter);
		insurance_start_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the underlines in step when the user swipes, as onClick does for taps; for
				// example, swiping to position 1 shows only line2.
				insurance_start_line1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
				insurance_start_line2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
				insurance_start_line3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void setListener() {
		super.setListener();
		setOnClickListener(this, R.id.insurance_start_text_tab_1, R.id.insurance_start_text_tab_2,
				R.id.insurance_start_text_tab_3);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.insurance_start_text_tab_1:
			insurance_start_line1.setVisibility(View.VISIBLE);
			insurance_start_line2.setVisibility(View.GONE);
			insurance_start_line3.setVisibility(View.GONE);
			insurance_start_pager.setCurrentItem(0, true);
			break;
		case R.id.insurance_start_text_tab_2:
			insurance_start_line2.setVisibility(View.VISIBLE);
			insurance_start_line1.setVisibility(View.GONE);
			insurance_start_line3.setVisibility(View.GONE);
			insurance_start_pager.setCurrentItem(1, true);
			break;
		case R.id.insurance_start_text_tab_3:
			insurance_start_line3.setVisibility(View.VISIBLE);
			insurance_start_line2.setVisibility(View.GONE);
			insurance_start_line1.setVisibility(View.GONE);
			insurance_start_pager.setCurrentItem(2, true);
			break;
		}
	}

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its
	 * result map to mHandler instead of touching the UI; the payfor string goes to payV2
	 * unchanged.
	 */
	public void payfor(final String payfor) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(InsuranceRecordActivity.this);
				Map<String, String> result = alipay.payV2(payfor, true);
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
	 * Refreshes only the list of the page that is showing; the other pages keep their data.
	 */
	public void ReflushList() {
		// The type checks pick the presenter of whichever record fragment is current; a page of
		// any other type is left alone.
		Fragment vf = getVisibleFragment();
		if(vf instanceof InsuranceRecordFragment){
			((InsuranceRecordFragment)vf).getPresenter().onRefresh();
		}else if(vf instanceof InsuranceRecordFragment2){
			((InsuranceRecordFragment2)vf).getPresenter().onRefresh();
		}else if(vf instanceof InsuranceRecordFragment3){
			((InsuranceRecordFragment3)vf).getPresenter().onRefresh();
		}
	}

	/**
	 * The password dialog that is open, kept so closeCashDialog can clear and dismiss it; it is
	 * null until showPayPwd runs.
	 */
	CashPwdDialog cpd;

	public void showPayPwd(InsuranceRecordInfo insuranceRecordInfo) {
		// This activity is the dialog's listener; of its callbacks only cancel and
		// onPayInsRecordPwd do anything here.
		cpd = new CashPwdDialog(this, insuranceRecordInfo.getInsurance_cost(), 4, insuranceRecordInfo, this);
		cpd.show();
	}

	public void closeCashDialog() {
		// Acts only on a dialog that exists and is showing, so a repeat call or a call before
		// showPayPwd does nothing; mList is cleared and updateUi is called before dismissing.
		if (cpd != null && cpd.isShowing()) {
			cpd.mList.clear();
			cpd.updateUi();
			cpd.dismiss();
		}
	}

	@Override
	public void onCashPwd(String pwd) {

	}

	@Override
	public void cancel() {
		JUtils.Toast("取消支付");
		closeCashDialog();
	}

	@Override
	public void onPayFreightPwd(String pwd, OrderHistory rir, int todoType) {
		
	}

	@Override
	public void onPayInsurancePwd(String pwd, PayInfo rir) {
		
	}

	@Override
	public void onPayInsRecordPwd(String pwd, InsuranceRecordInfo rir) {
		// The dialog is closed before the presenter posts the wallet payment, which shows its own
		// progress dialog.
		closeCashDialog();
		getPresenter().payforment_qb(rir, pwd);
	}
}
