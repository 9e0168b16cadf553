/*
 * Shows the details of one insurance order. luanchActivity passes the order id as an extra,
 * getExtra stores it in oid, and initData asks the presenter to load the record, which calls back
 * into setData on success. setData fills the text views bound in initView. It also keeps the
 * policy link, order number, company code and invoice link in fields that onClick reads later. The
 * title-bar button stays hidden unless the loaded record carries an invoice link, and the policy
 * button opens the downloader only after setData has stored a non-empty link.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

@RequiresPresenter(InsuranceRecordDetailsPresenter.class)
public class InsuranceRecordDetailsActivity extends
		BeamToolBarActivity<InsuranceRecordDetailsPresenter> {
	/**
	 * Text views bound in initView and filled by setData; each shows one field of the loaded
	 * record.
	 */
	private TextView ins_record_detail_name;// 险种类型
	private TextView ins_record_detail_company;// -保险公司
	private TextView ins_record_detail_time;// 交易时间
	private TextView ins_record_detail_ono;// 订单号
	private TextView ins_record_detail_money;// -交易金额
	private TextView ins_record_detail_status;// -交易状态

	private TextView ins_record_detail_qiyun;
	private TextView ins_record_detail_mudi;
	private TextView ins_record_detail_yundan;
	private TextView ins_record_detail_qiyun_date;
	private TextView ins_record_detail_qiandan_date;
	private TextView ins_record_detail_yunshu_type;

	private TextView ins_record_detail_lipei_mobile;
	private TextView ins_record_detail_kefu_mobile;
	private TextView ins_record_detail_yunshu_num;
	private TextView ins_record_detail_yunshu_baozhuang;
	private TextView ins_record_detail_yunshu_beizhu;

	private TextView ins_record_detail_baoe;
	private TextView ins_record_detail_baofei;
	private TextView ins_record_detail_toubao_name;// 投保人名称
	private TextView ins_record_detail_toubao_phone;// 投保人电话
	private TextView ins_record_detail_beitoubao_name;// 被投保人人名称
	private TextView ins_record_detail_beitoubao_phone;// 被投保人电话

	private TextView ins_record_detail_car;// 车辆车牌
	private TextView ins_record_detail_yunshu_name;// 货物名称

	private Button btn_right;

	/**
	 * Except oid, these are copied from the loaded record by setData and read by onClick; they
	 * start empty, so a click on the policy button before loading only shows the no-policy toast.
	 */
	String oid = "";
	String url = "";
	String name = "";
	String type = "";
	String type_url = "";

	/**
	 * The extra key must match the one getExtra reads; if the extra is absent, getStringExtra
	 * yields null and that null is what queryDetails receives.
	 */
	public static void luanchActivity(Activity activity, String orderId) {
		Intent intent = new Intent(activity, InsuranceRecordDetailsActivity.class);
		intent.putExtra("record_orderId", orderId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insturance_record_details);
	}

	@Override
	public void getExtra() {
		super.getExtra();
		oid = getIntent().getStringExtra("record_orderId");
	}

	@Override
	public void initTitleBar(BeamToolBarActivity<InsuranceRecordDetailsPresenter>.BaseTitleBar titleBar) {
		titleBar.setTitleText("保险详情");
	}

	/**
	 * Called by the presenter with the parsed record. Three known company codes map to fixed
	 * display names and any other code is shown as it is. Only one code can reveal the invoice
	 * button, and only when its invoice link is non-empty; the link is then saved in type_url for
	 * that button.
	 */
	public void setData(InsuranceRecordInfo data) {
		ins_record_detail_name.setText(data.getInsurance_type_name());
		if (data.getInsurance_company().equals("CCIC")) {
			ins_record_detail_company.setText("大地保险");
		} else if (data.getInsurance_company().equals("ZHONGAN")) {
			ins_record_detail_company.setText("众安保险");
			if (!data.getEinvoice_url().equals("")) {
				btn_right.setVisibility(View.VISIBLE);
				btn_right.setText("电子发票");
				type_url = data.getEinvoice_url();
			} else {
				btn_right.setVisibility(View.GONE);
				btn_right.setText("");
			}
		} else if (data.getInsurance_company().equals("PICC")) {
			ins_record_detail_company.setText("人保保险");
		} else {
			ins_record_detail_company.setText(data.getInsurance_company());
		}
		ins_record_detail_time.setText(LhjUtlis.strdate2diy2(data.getCreate_time()));
		ins_record_detail_ono.setText(data.getBdh());
		ins_record_detail_money.setText(data.getPay_money() + "元");
		// Payment flag "0" reads unpaid and "1" paid; any other value is shown after an
		// unknown-status label, so "2" shows that label followed by 2.
		if (data.getIs_pay().equals("0")) {
			ins_record_detail_status.setText("未支付");
		} else if (data.getIs_pay().equals("1")) {
			ins_record_detail_status.setText("已支付");
		} else {
			ins_record_detail_status.setText("未知状态" + data.getIs_pay());
		}
		// The insured amount is shown in units of ten thousand: when isMoney accepts the string it
		// is divided by 10000, so "50000" shows 5.0 before the unit; otherwise the raw string is
		// shown before the unit.
		ins_record_detail_baoe.setText(((data.equals("") ? data
				.getInsurance_money() : (LhjUtlis.isMoney(data.getInsurance_money()))?(Double.valueOf(data.getInsurance_money()) / 10000):data
				.getInsurance_money()))
				+ "万元");
		ins_record_detail_baofei.setText(data.getPay_money() + "元");
		// The policyholder name and phone come from the stored parameters of the logged-in user,
		// not from the record; both default to an empty string when unset.
		ins_record_detail_toubao_name.setText((String) SPHelp.getUserParam(
				"user_name", ""));// 投保人名称
		ins_record_detail_toubao_phone.setText((String) SPHelp.getUserParam(
				"user_phone_login", ""));// 投保人电话
		ins_record_detail_beitoubao_name.setText(data.getInsurance_name());// 被投保人人名称
		ins_record_detail_beitoubao_phone.setText(data.getInsurance_mobile());// 被投保人电话
		ins_record_detail_car.setText(data.getCar_no());
		ins_record_detail_qiyun.setText(data.getSend_address());// 起运地
		ins_record_detail_mudi.setText(data.getReceive_address());// 目的地
		ins_record_detail_yundan.setText(data.getBill_no());// 运单号
		ins_record_detail_qiyun_date.setText(LhjUtlis.strdate2diy2(data.getSend_data()));// 起运日期
		ins_record_detail_qiandan_date.setText(LhjUtlis.strdate2diy2(data
				.getBill_data()));// 签单日期
		ins_record_detail_yunshu_type.setText(data.getGoods_type());
		ins_record_detail_yunshu_name.setText(data.getGoods_name());// 货品名称
		ins_record_detail_yunshu_num.setText(data.getAmount());// 货物数量
		ins_record_detail_yunshu_baozhuang.setText(data.getPack_code_name());// 包装方式
		ins_record_detail_lipei_mobile.setText(data.getLp_tel());
		ins_record_detail_kefu_mobile.setText(data.getKf_tel());
		// The remarks may hold a literal backslash followed by n; replacing that two-character
		// sequence with a real line break lets the text view show separate lines.
		ins_record_detail_yunshu_beizhu.setText(data.getRemarks().replace(
				"\\n", "\n"));

		// Saved for onClick: the policy link, the order number used as the PDF file name, and the
		// company code that decides how the link is built and how the PDF is shown.
		url = data.getEpolicy_downloadlink();
		name = data.getOrder_no();
		type = data.getInsurance_company();
	}

	@Override
	public void initData() {
		super.initData();
		// oid was set by getExtra from the launching intent.
		getPresenter().queryDetails(oid);
	}

	@Override
	public void initView() {
		super.initView();
		ins_record_detail_name = get(R.id.ins_record_detail_name);
		ins_record_detail_company = get(R.id.ins_record_detail_company);
		ins_record_detail_time = get(R.id.ins_record_detail_time);
		ins_record_detail_ono = get(R.id.ins_record_detail_ono);
		ins_record_detail_money = get(R.id.ins_record_detail_money);
		ins_record_detail_status = get(R.id.ins_record_detail_status);
		ins_record_detail_baoe = get(R.id.ins_record_detail_baoe);
		ins_record_detail_baofei = get(R.id.ins_record_detail_baofei);
		ins_record_detail_toubao_name = get(R.id.ins_record_detail_toubao_name);
		ins_record_detail_toubao_phone = get(R.id.ins_record_detail_toubao_phone);
		ins_record_detail_beitoubao_name = get(R.id.ins_record_detail_beitoubao_name);
		ins_record_detail_beitoubao_phone = get(R.id.ins_record_detail_beitoubao_phone);
		ins_record_detail_car = get(R.id.ins_record_detail_car);
		ins_record_detail_qiyun = get(R.id.ins_record_detail_qiyun);
		ins_record_detail_mudi = get(R.id.ins_record_detail_mudi);
		ins_record_detail_yundan = get(R.id.ins_record_detail_yundan);
		ins_record_detail_qiyun_date = get(R.id.ins_record_detail_qiyun_date);
		ins_record_detail_qiandan_date = get(R.id.ins_record_detail_qiandan_date);
		ins_record_detail_yunshu_type = get(R.id.ins_record_detail_yunshu_type);
		ins_record_detail_yunshu_name = get(R.id.ins_record_detail_yunshu_name);
		ins_record_detail_yunshu_num = get(R.id.ins_record_detail_yunshu_num);
		ins_record_detail_yunshu_baozhuang = get(R.id.ins_record_detail_yunshu_baozhuang);
		ins_record_detail_yunshu_beizhu = get(R.id.ins_record_detail_yunshu_beizhu);
		// The icon and button views are kept only in locals; their clicks reach onClick by id
		// through setListener rather than through these references.
		ImageView ins_record_detail_kefu_iv = get(R.id.ins_record_detail_kefu_iv);
		ImageView ins_record_detail_lipei_iv = get(R.id.ins_record_detail_lipei_iv);
		ins_record_detail_kefu_mobile = get(R.id.ins_record_detail_kefu_mobile);
		ins_record_detail_lipei_mobile = get(R.id.ins_record_detail_lipei_mobile);
		TextView ins_record_detail_btn = get(R.id.ins_record_detail_btn);
		// The title-bar button is looked up with findViewById and hidden until setData finds an
		// invoice link.
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListener() {
		super.setListener();
		// Registers this activity as the click handler for the two call icons, the policy button
		// and the title-bar button; onClick dispatches on the view id.
		setOnClickListener(this, new int[]{R.id.ins_record_detail_kefu_iv,
				R.id.ins_record_detail_lipei_iv, R.id.ins_record_detail_btn,R.id.btn_right});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 客服电话跳转
		case R.id.ins_record_detail_kefu_iv:
			// The number is read back from the text view that setData filled, so an empty or not
			// yet loaded number shows a toast and no call intent is sent.
			if (TextUtils.isEmpty(ins_record_detail_kefu_mobile.getText()
					.toString())) {
				JUtils.Toast("客服电话号码为空");
				return;
			}
			// A direct call once CALL_PHONE is granted, else the dialer.
			Intent intent = new Intent(JUtils.callAction(), Uri
					.parse("tel:"
							+ ins_record_detail_kefu_mobile.getText()
									.toString()));
			startActivity(intent);
			break;
		// 理赔电话跳转
		case R.id.ins_record_detail_lipei_iv:
			if (TextUtils.isEmpty(ins_record_detail_lipei_mobile.getText()
					.toString())) {
				JUtils.Toast("理赔电话号码为空");
				return;
			}
			Intent intent2 = new Intent(JUtils.callAction(), Uri
					.parse("tel:"
							+ ins_record_detail_lipei_mobile.getText()
									.toString()));
			startActivity(intent2);
			break;
		// 查看保单
		case R.id.ins_record_detail_btn:
			// An empty link means the record has no electronic policy, so the user is told and no
			// screen opens.
			if (url.equals("")) {
				JUtils.Toast("暂无电子保单，请联系客服");
				return;
			}
			// The file name is the order number plus ".pdf", so "A123" gives "A123.pdf", with a
			// fixed fallback name when the order number is empty. For two company codes the stored
			// link is appended to the platform base address, for the third it is passed unchanged,
			// and any other code opens nothing. The code itself is passed on as the PDF type.
			if (type.equals("PICC")) {
				InsuranceRecordPolicyActivity
						.luanchActivity(
								this,
								"https://www.freight-app.example/platform/" + url,
								name.equals("") ? "not_file_name.pdf" : name
										+ ".pdf", type);
			} else if (type.equals("ZHONGAN")) {
				InsuranceRecordPolicyActivity
						.luanchActivity(
								this,
								url, name.equals("") ? "not_file_name.pdf"
										: name + ".pdf", type);
			} else if (type.equals("CCIC")) {
				InsuranceRecordPolicyActivity
						.luanchActivity(
								this,
								"https://www.freight-app.example/platform/" + url,
								name.equals("") ? "not_file_name.pdf" : name
										+ ".pdf", type);
			}
			break;
		case R.id.btn_right:
			// Opens the invoice link saved by setData; the button is visible only when that link
			// was non-empty.
			AboutActivity.luanchActivity(this, -1, type_url);
			break;

		}
	}
}
