/*
 * Runs a cargo insurance application form: it fills the applicant fields from stored user
 * settings, mirrors the insured amount into the goods value and prices the premium, and lets the
 * user pick packaging, transport type, places and a start time. Submitting goes from onClick
 * through FormValidation to the presenter's isHaveMonthly. The pay dialog later calls
 * onPayForment, which fills HttpParams through getHttpParams and passes them to publicOrder.
 * Coupon choice runs from onPayInsCoup to onActivityResult, and both use the dialog views kept in
 * desc, coupMoney, baofei and payMoney. An RxBus subscription prefills order fields and stays
 * active until onDestroy.
 */
package com.lorvotix.wl.fragment.insurance;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.CitySelectActivity;
import com.lorvotix.wl.activity.insurance.InsuranceCouponActivity;
import com.lorvotix.wl.dialog.InsBaozhuangDialog;
import com.lorvotix.wl.dialog.InsYunShuTypeDialog;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.InsuranceCoupInfo;
import com.lorvotix.wl.model.OneKeyIns;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import java.util.Date;

import org.feezu.liuli.timeselector.TimeSelector;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Binds InsuranceDaDiPresenter, reached through getPresenter() for the rate lookup, the monthly
 * check and order submission.
 */
@RequiresPresenter(InsuranceDaDiPresenter.class)
public class InsuranceDaDiAnFragment extends BeamFragment<InsuranceDaDiPresenter> implements View.OnClickListener, SelectPayDialog.OnPhotoDialogClickListener
{
    //投保人基本信信息
    //被投保人名称
    private EditText dadi_beitoubao_name;
    //被投保人电话
    private EditText dadi_beitoubao_phone;
    //被投保人车牌号
    private EditText dadi_beitoubao_car;
    //被投保人运单号
    private EditText dadi_beitoubao_yundan;
    //保险基本信息
    //保额
    private EditText dadi_baoxian_baoe;
    //保费
    private TextView dadi_baofei_money;
    //保险费率
    TextView dadi_feilv;
    /**
     * The rate in three forms that must agree: feilv_tv is shown in dadi_feilv, feilv_no is sent
     * as insuranceRate, and feilv (0.015% as a fraction) multiplies the insured amount for the
     * premium.
     */
    String feilv_tv = "0.015%";
    String feilv_no = "0.015";
    double feilv = 0.00015;
    //货物数量
    private EditText dadi_huowu_shuliang;
    //货物重量
    private EditText dadi_huowu_zhongliang;
    //货物名称
    private EditText dadi_huowu_name;
    //货物包装
    private TextView dadi_huowu_baozhuang;
    //货物价值
    private EditText dadi_huowu_jiazhi;
    //运输方式
    private TextView dadi_yunshu_fangshi;
    //运输起运点
    private TextView dadi_yunshu_qiyun;
    //运输目的点
    private TextView dadi_yunshu_mudi;
    //运输备注
    private EditText dadi_huowu_beizhu;
    //运输起运日期
    private TextView dadi_yunshu_date;
    //运输中转点
    private TextView dadi_yunshu_zhongzhuandi;

    /**
     * Each dialog is given the TextView it belongs to, and getHttpParams reads its code field as
     * packCode or transportType.
     */
    InsBaozhuangDialog baozhuangDialog;
    InsYunShuTypeDialog iystd;
    private ImageView dadi_beitoubao_type_company_iv;
    private ImageView dadi_beitoubao_type_geren_iv;
    /**
     * 1 while the terms box is ticked and -1 otherwise; dadi_baofei_btn refuses to submit unless
     * it is 1.
     */
    public int tongyi = -1;
    /**
     * Payment type recorded by getHttpParams when isput is false; -1 until then.
     */
    int pay_type = -1;
    /**
     * Insured-party type, 1 or 2, switched by the two type rows; 1 is sent as insuranceUserType
     * 201 and 2 as 100.
     */
    int beitoubaoren_type = 1;
    private ImageView dadi_yuedu_iv;

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_insurance_dadi;
    }

    /**
     * Chosen start, destination and transit places. They are created empty in initData so
     * getHttpParams can read them before any pick, then replaced by the City returned from
     * CitySelectActivity. mCity stays empty and is only passed to the selector as its starting
     * value.
     */
    private City qiyunCity;
    private City mudiCity;
    private City mCity;
    private City zhongzhuanCity;
    /**
     * True once the matching place includes a city or district; FormValidation rejects the form
     * while qiyun or mudi is false. zhongzhuan is set the same way but is not checked.
     */
    boolean qiyun;
    boolean mudi;
    boolean zhongzhuan;

    @Override
    public void initData()
    {
        super.initData();
        // Asks the presenter for the insurance rate as soon as data setup starts.
        getPresenter().FindInsRate();
        mCity = new City();
        qiyunCity = new City();
        mudiCity = new City();
        zhongzhuanCity = new City();
        // Listens on the shared RxBus for EventBusEntity. Only an OrderInfoSuccess message that
        // carries a OneKeyIns prefills the waybill, car, weight, goods name, places and start
        // date. The Subscription is kept so onDestroy can end it.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>()
                {
                    @Override
                    public void call(EventBusEntity event)
                    {
                        if (event.getMsg().equals("OrderInfoSuccess") && event.getOki() != null)
                        {
                            OneKeyIns orderItem = event.getOki();
                            dadi_beitoubao_yundan.setText(orderItem.getOrder_no());
                            dadi_beitoubao_car.setText(orderItem.getCar_no());

                            dadi_huowu_zhongliang.setText(orderItem.getWeight());
                            dadi_huowu_name.setText(orderItem.getGoods_type());
                            dadi_yunshu_qiyun.setText(orderItem.getSend_address());
                            dadi_yunshu_mudi.setText(orderItem.getReceive_address());

                            qiyunCity.setProvince(orderItem.getSend_provice());
                            qiyunCity.setCity(orderItem.getSend_city());
                            qiyunCity.setDistrict(orderItem.getSend_district());
                            // A place counts as complete only when its city is non-empty, the same
                            // rule onActivityResult applies to selector results.
                            qiyun = !orderItem.getSend_city().equals("");
                            mudiCity.setProvince(orderItem.getReceive_provice());
                            mudiCity.setCity(orderItem.getReceive_city());
                            mudiCity.setDistrict(orderItem.getReceive_district());
                            mudi = !orderItem.getReceive_city().equals("");
                            // Shows the order date without its last two characters; getHttpParams
                            // later appends ":00" to whatever this field holds.
                            dadi_yunshu_date.setText(orderItem.getOrder_data().substring(0, orderItem.getOrder_data().length() - 2));
                        }
                    }
                });
    }

    /**
     * Handle of the RxBus subscription made in initData.
     */
    Subscription subscribe;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Ends the RxBus subscription if it is still active, so events stop reaching this
        // fragment's views once it is destroyed.
        if (!subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    public void initView()
    {
        super.initView();

        TextView dadi_toubao_name = get(R.id.dadi_toubao_name);
        // Applicant name and phone come from stored user settings, defaulting to empty, and the
        // insured person's name and phone start with the same values.
        dadi_toubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        TextView dadi_toubao_phone = get(R.id.dadi_toubao_phone);
        dadi_toubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));
        dadi_beitoubao_name = get(R.id.dadi_beitoubao_name);
        dadi_beitoubao_phone = get(R.id.dadi_beitoubao_phone);
        dadi_beitoubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        dadi_beitoubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));
        dadi_beitoubao_car = get(R.id.dadi_beitoubao_car);
        dadi_beitoubao_yundan = get(R.id.dadi_beitoubao_yundan);
        dadi_baoxian_baoe = get(R.id.dadi_baoxian_baoe);
        dadi_huowu_shuliang = get(R.id.dadi_huowu_shuliang);
        dadi_huowu_zhongliang = get(R.id.dadi_huowu_zhongliang);
        dadi_huowu_name = get(R.id.dadi_huowu_name);
        dadi_huowu_baozhuang = get(R.id.dadi_huowu_baozhuang);
        baozhuangDialog = new InsBaozhuangDialog(getActivity(), dadi_huowu_baozhuang);
        dadi_huowu_jiazhi = get(R.id.dadi_huowu_jiazhi);
        dadi_yunshu_fangshi = get(R.id.dadi_yunshu_fangshi);
        iystd = new InsYunShuTypeDialog(getActivity(), dadi_yunshu_fangshi);
        dadi_yunshu_qiyun = get(R.id.dadi_yunshu_qiyun);
        dadi_yunshu_mudi = get(R.id.dadi_yunshu_mudi);
        dadi_huowu_beizhu = get(R.id.dadi_huowu_beizhu);
        dadi_yunshu_date = get(R.id.dadi_yunshu_date);
        dadi_yunshu_zhongzhuandi = get(R.id.dadi_yunshu_zhongzhuandi);
        dadi_feilv = get(R.id.dadi_feilv);
        // Shows the rate text that matches feilv.
        dadi_feilv.setText(feilv_tv);

        RelativeLayout dadi_beitoubao_type_company_rl = get(R.id.dadi_beitoubao_type_company_rl);
        dadi_beitoubao_type_company_iv = get(R.id.dadi_beitoubao_type_company_iv);
        RelativeLayout dadi_beitoubao_type_company_rl2 = get(R.id.dadi_beitoubao_type_company_rl2);
        dadi_beitoubao_type_geren_iv = get(R.id.dadi_beitoubao_type_geren_iv);
        final TextView dadi_jibenxian = get(R.id.dadi_jibenxian);
        final ImageView dadi_jibenxian_iv = get(R.id.dadi_jibenxian_iv);
        final TextView dadi_mianpe = get(R.id.dadi_mianpe);
        final ImageView dadi_mianpe_iv = get(R.id.dadi_mianpe_iv);
        RelativeLayout dadi_yuedu_rl = get(R.id.dadi_yuedu_rl);
        dadi_yuedu_iv = get(R.id.dadi_yuedu_iv);
        TextView dadi_yuedu_tv2 = get(R.id.dadi_yuedu_tv2);
        dadi_baofei_money = get(R.id.dadi_baofei_money);
        TextView dadi_baofei_btn = get(R.id.dadi_baofei_btn);

        // The insured amount and the goods value mirror each other: editing either copies its text
        // to the other and recomputes the premium. The equals check before setText stops the echo,
        // since the copy fires the other watcher, which finds its partner already equal and does
        // not write back.
        dadi_baoxian_baoe.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Empty or non-money text clears the partner field and shows a premium of 0.00.
                if (s.toString().equals("") || !LhjUtlis.isMoney(s.toString()))
                {
                    if (!dadi_huowu_jiazhi.getText().toString().equals(""))
                        dadi_huowu_jiazhi.setText("");
                    dadi_baofei_money.setText("0.00");
                } else
                {
                    if (!dadi_huowu_jiazhi.getText().toString().equals(s.toString()))
                        dadi_huowu_jiazhi.setText(s.toString());
                    // The amount is entered in units of 10,000, so the premium is amount × 10000 ×
                    // feilv rounded up by MoneyCeil; for 10 that is 10 × 10000 × 0.00015 = 15.
                    dadi_baofei_money.setText("" + LhjUtlis.MoneyCeil(Double.valueOf(dadi_baoxian_baoe.getText().toString()) * 10000 * feilv));
                }
            }
        });
        dadi_huowu_jiazhi.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().equals("") || !LhjUtlis.isMoney(s.toString()))
                {
                    if (!dadi_baoxian_baoe.getText().toString().equals(""))
                        dadi_baoxian_baoe.setText("");
                    dadi_baofei_money.setText("0.00");
                } else
                {
                    if (!dadi_baoxian_baoe.getText().toString().equals(s.toString()))
                        dadi_baoxian_baoe.setText(s.toString());
                    // Reads dadi_baoxian_baoe rather than s; by this point it holds the same text
                    // because of the copy above.
                    dadi_baofei_money.setText("" + LhjUtlis.MoneyCeil(Double.valueOf(dadi_baoxian_baoe.getText().toString()) * 10000 * feilv));
                }
            }
        });
        // The pay dialog reports back through onPayForment and onPayInsCoup, and it is given this
        // class name.
        spd = new SelectPayDialog(getActivity(), this.getClass().getName());
        spd.setOnPhotoDialogClickListener(this);

        // Waits for layout so getWidth returns the real width, and the listener removes itself so
        // the check runs once. The width of the whole text on one line is compared with three
        // times the view width to judge whether it exceeds three lines. For example, a width of
        // 300 and text 1000 wide shows the expand icon and makes the text clickable.
        ViewTreeObserver vto = dadi_jibenxian.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                dadi_jibenxian.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double w0 = dadi_jibenxian.getWidth() * 3;
                double w1 = dadi_jibenxian.getPaint().measureText(dadi_jibenxian.getText().toString());
                if (w1 > w0)
                {
                    dadi_jibenxian_iv.setVisibility(View.VISIBLE);
                    dadi_jibenxian.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // flag2 starts false, so the first click allows up to 99 lines and
                            // hides the icon; the next click restores three lines and the icon.
                            if (flag2)
                            {
                                dadi_jibenxian_iv.setVisibility(View.VISIBLE);
                                dadi_jibenxian.setMaxLines(3);
                                flag2 = false;
                            } else
                            {
                                dadi_jibenxian_iv.setVisibility(View.GONE);
                                dadi_jibenxian.setMaxLines(99);
                                flag2 = true;
                            }

                        }
                    });
                } else
                {
                    dadi_jibenxian_iv.setVisibility(View.GONE);
                }
            }
        });

        // The same one-time check for the exemption text, with a five-line limit and its own
        // toggle in flag1.
        ViewTreeObserver vto1 = dadi_mianpe.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                dadi_mianpe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double w0 = dadi_mianpe.getWidth() * 5;
                double w1 = dadi_mianpe.getPaint().measureText(dadi_mianpe.getText().toString());
                if (w1 > w0)
                {
                    dadi_mianpe_iv.setVisibility(View.VISIBLE);
                    dadi_mianpe.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (flag1)
                            {
                                dadi_mianpe_iv.setVisibility(View.VISIBLE);
                                dadi_mianpe.setMaxLines(5);
                                flag1 = false;
                            } else
                            {
                                dadi_mianpe_iv.setVisibility(View.GONE);
                                dadi_mianpe.setMaxLines(99);
                                flag1 = true;
                            }
                        }
                    });
                } else
                {
                    dadi_mianpe_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Expanded state of the two collapsible texts: flag1 for dadi_mianpe and flag2 for
     * dadi_jibenxian; both start collapsed.
     */
    boolean flag1;
    boolean flag2;

    @Override
    public void setListener()
    {
        super.setListener();
        // Sends the clicks of every listed row and button to onClick, which switches on the view
        // id.
        setOnClickListener(this, R.id.dadi_yunshu_date, R.id.dadi_yunshu_zhongzhuandi, R.id.dadi_yunshu_mudi,
                R.id.dadi_yunshu_qiyun, R.id.dadi_choice_zhongherl, R.id.dadi_yuedu_rl, R.id.dadi_yuedu_tv2,
                R.id.dadi_baofei_btn, R.id.dadi_huowu_baozhuang, R.id.dadi_beitoubao_type_company_rl,
                R.id.dadi_beitoubao_type_company_rl2, R.id.dadi_yunshu_fangshi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1111, 2222 and 3333 belong to the start, destination and transit pickers
        // launched in onClick; each result replaces the matching City and rebuilds its label.
        if ((requestCode == 1111 || requestCode == 2222 || requestCode == 3333) && resultCode == Activity.RESULT_OK)
        {
            StringBuffer buffer = new StringBuffer();
            switch (requestCode)
            {
                case 1111:
                    qiyunCity = data.getParcelableExtra("city");
                    // The label joins province, city and district with "-", so province A and city
                    // B give "A-B". The flag is cleared when a province is present and set again
                    // only by a city or district, so a province-only pick leaves qiyun false and
                    // fails validation.
                    if (!TextUtils.isEmpty(qiyunCity.getProvince()))
                    {
                        buffer.append(qiyunCity.getProvince());
                        qiyun = false;
                    }

                    if (!TextUtils.isEmpty(qiyunCity.getCity()))
                    {
                        buffer.append("-" + qiyunCity.getCity());
                        qiyun = true;
                    }
                    if (!TextUtils.isEmpty(qiyunCity.getDistrict()))
                    {
                        buffer.append("-" + qiyunCity.getDistrict());
                        qiyun = true;
                    }
                    dadi_yunshu_qiyun.setText(buffer.toString());
                    break;
                case 2222:
                    mudiCity = data.getParcelableExtra("city");
                    if (!TextUtils.isEmpty(mudiCity.getProvince()))
                    {
                        buffer.append(mudiCity.getProvince());
                        mudi = false;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getCity()))
                    {
                        buffer.append("-" + mudiCity.getCity());
                        mudi = true;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getDistrict()))
                    {
                        buffer.append("-" + mudiCity.getDistrict());
                        mudi = true;
                    }
                    dadi_yunshu_mudi.setText(buffer.toString());
                    break;
                case 3333:
                    zhongzhuanCity = data.getParcelableExtra("city");
                    if (!TextUtils.isEmpty(zhongzhuanCity.getProvince()))
                    {
                        buffer.append(zhongzhuanCity.getProvince());
                        zhongzhuan = false;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getCity()))
                    {
                        buffer.append("-" + zhongzhuanCity.getCity());
                        zhongzhuan = true;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getDistrict()))
                    {
                        buffer.append("-" + zhongzhuanCity.getDistrict());
                        zhongzhuan = true;
                    }
                    dadi_yunshu_zhongzhuandi.setText(buffer.toString());
                    break;
            }
        }

        //点击了选择优惠卷
        if (requestCode == 4444 && resultCode == 188)
        {
            // Result code 188 with an ins_coup_info extra means a coupon was chosen. It is kept in
            // cInfo, and each pay-dialog view saved by onPayInsCoup is refreshed only if it has
            // been set.
            if (data != null && data.getSerializableExtra("ins_coup_info") != null)
            {
                cInfo = (InsuranceCoupInfo) data.getSerializableExtra("ins_coup_info");
                if (desc != null)
                {
                    // Type "1" and type "2" each get their coupon label; any other type shows an
                    // empty label.
                    desc.setText(cInfo.getType().equals("1") ? "抵用券" : cInfo.getType()
                            .equals("2") ? "折扣券" : "");
                }
                if (coupMoney != null)
                    coupMoney.setText("-" + cInfo.getCoupons_menoy());
                if (baofei != null)
                    baofei.setText(dadi_baofei_money.getText().toString());
                // The amount to pay is the premium minus the coupon money, rounded by MoneyCeil,
                // so 15 − 5 gives 10; empty coupon money leaves the full premium.
                if(payMoney!=null)
                    payMoney.setText(cInfo.getCoupons_menoy().equals("") ? dadi_baofei_money.getText().toString() :
                            ""+LhjUtlis.MoneyCeil(Double.valueOf(dadi_baofei_money.getText().toString())-
                            Double.valueOf(cInfo.getCoupons_menoy())));
            } else
            {
                // Logs the codes when the coupon screen returns without coupon data.
                JLog.e(requestCode + "===" + resultCode);
            }
        }
    }

    /**
     * 设置保费
     */
    public void setMoney()
    {
        // Copies the current premium into both the premium row and the pay-amount row of the pay
        // dialog, which is the figure with no coupon; spd is created in initView.
        TextView pay_ins_baofei_rl_tv = spd.findViewById(R.id.pay_ins_baofei_rl_tv);
        pay_ins_baofei_rl_tv.setText(dadi_baofei_money.getText().toString());
        TextView pay_ins_money_rl_tv = spd.findViewById(R.id.pay_ins_money_rl_tv);
        pay_ins_money_rl_tv.setText(dadi_baofei_money.getText().toString());
    }

    /**
     * Selected coupon, null when there is none; onPayForment tells publicOrder whether one is
     * used, and getHttpParams subtracts its money.
     */
    public InsuranceCoupInfo cInfo;
    public TextView payMoney;

    /**
     * Drops the coupon and resets each saved pay-dialog view to its no-coupon text, skipping views
     * that are still null.
     */
    public void clearcoup()
    {
        cInfo = null;
        if (desc != null)
            desc.setText("");
        if (coupMoney != null)
            coupMoney.setText("使用卡券");
        if (payMoney != null)
            payMoney.setText("0");
        if (baofei != null)
            baofei.setText("0");
    }

    /**
     * Pay-dialog views handed over by onPayInsCoup so that a later coupon result can update them;
     * null until then.
     */
    public TextView desc;
    public TextView coupMoney;
    public TextView baofei;

    @Override
    public void onPayForment(int type)
    {
        HttpParams params = new HttpParams();
        // flag must be read before getHttpParams, because that call sets it. When it was already
        // true, getHttpParams only shows the duplicate toast and the order is not sent. Passing
        // false for isput applies any coupon deduction to insuranceCost.
        boolean submitting = flag;
        getHttpParams(params, type, false);
        if (submitting)
            return;
        getPresenter().publicOrder(params, cInfo != null);
    }

    @Override
    public void onPayInsCoup(TextView baofei, TextView desc, TextView coupMoney, TextView pay)
    {
        // Keeps the dialog's views for onActivityResult, then opens the coupon list with the
        // current premium; the reply arrives under request code 4444.
        this.desc = desc;
        this.coupMoney = coupMoney;
        this.payMoney = pay;
        this.baofei = baofei;

        Intent intent = new Intent(getActivity(), InsuranceCouponActivity.class);
        intent.putExtra("type", "");
        intent.putExtra("baofei", dadi_baofei_money.getText().toString());
        startActivityForResult(intent, 4444);
    }

    SelectPayDialog spd;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dadi_beitoubao_type_company_rl:
                // Each type row acts only when the other type is active, so tapping the row
                // already chosen changes nothing.
                if (beitoubaoren_type == 2)
                {
                    beitoubaoren_type = 1;
                    dadi_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_ok);
                    dadi_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.dadi_beitoubao_type_company_rl2:
                if (beitoubaoren_type == 1)
                {
                    beitoubaoren_type = 2;
                    dadi_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_no);
                    dadi_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            case R.id.dadi_huowu_baozhuang:
                baozhuangDialog.show();
                break;
            case R.id.dadi_yunshu_fangshi:
                iystd.show();
                break;
            case R.id.dadi_yunshu_qiyun:
                CitySelectActivity.luanchActivity(InsuranceDaDiAnFragment.this, mCity,
                        1111, 3);
                break;
            case R.id.dadi_yunshu_mudi:
                CitySelectActivity.luanchActivity(InsuranceDaDiAnFragment.this, mCity,
                        2222, 3);
                break;
            case R.id.dadi_yunshu_date:
                // The earliest selectable time is 30 minutes from now, formatted with sdf5, and
                // the picked text goes into dadi_yunshu_date unchanged.
                TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler()
                {
                    @Override
                    public void handle(String time)
                    {
                        dadi_yunshu_date.setText(time);
                    }
                }, LhjUtlis.sdf5.format(new Date(System.currentTimeMillis() + 1000 * 60 * 30)), "2099-12-1 15:20");
                timeSelector.show();
                break;
            case R.id.dadi_yunshu_zhongzhuandi:
                CitySelectActivity.luanchActivity(InsuranceDaDiAnFragment.this, mCity,
                        3333, 3);
                break;
            case R.id.dadi_yuedu_rl:
                // Toggles the terms box between -1 (unticked) and 1 (ticked).
                if (tongyi == -1)
                {
                    tongyi = 1;
                    dadi_yuedu_iv.setImageResource(R.drawable.ins_check_ok);
                } else
                {
                    tongyi = -1;
                    dadi_yuedu_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.dadi_yuedu_tv2:
                AboutActivity.luanchActivity(getActivity(), 6);
                break;
            case R.id.dadi_baofei_btn:
                // Submitting needs a valid form and ticked terms. The presenter's isHaveMonthly
                // then takes over, and the order itself is sent later from onPayForment.
                if (FormValidation())
                {
                    if (tongyi != 1)
                    {
                        JUtils.Toast("未同意条款");
                        break;
                    }
                    getPresenter().isHaveMonthly();
                }
                break;

        }
    }

    /**
     * Fills params for an order. flag is set on the first call, and while it stays true later
     * calls only show a toast. When isput is false, pay_type is set and a coupon's money is
     * subtracted from insuranceCost; when isput is true, the full premium is sent. The number
     * parsing below assumes the fields passed FormValidation.
     */
    public void getHttpParams(HttpParams params, int type, boolean isput)
    {
        if (flag)
        {
            JUtils.Toast("请勿重复提交保单");
        } else
        {
            flag = true;
            if (!isput)
            {
                pay_type = type;
                if (cInfo != null && !cInfo.getCoupons_menoy().equals(""))
                {
                    params.put("insuranceCost", "" + LhjUtlis.MoneyCeil((Double.valueOf(dadi_baofei_money.getText().toString())
                            - Double.valueOf(cInfo.getCoupons_menoy()))));
                } else
                {
                    params.put("insuranceCost", dadi_baofei_money.getText().toString());
                }
            } else
            {
                params.put("insuranceCost", dadi_baofei_money.getText().toString());
            }
            params.put("userId", UserManager.newInstance().getUserId());
            // Fixed codes for the insurer, user type, insurance kind and goods class are sent with
            // every order.
            params.put("insuranceCompany", "CCIC");
            params.put("userType", "company");
            params.put("insuranceUserType", beitoubaoren_type == 1 ? "201" : "100");
            // The billing time is the moment the params are built, formatted with sdf3.
            params.put("billData", LhjUtlis.sdf3.format(new Date()));//投保时间
            //被投保人
            params.put("insuranceName", dadi_beitoubao_name.getText().toString().trim());
            params.put("insuranceType", "ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c");//险种
            params.put("orderNo", dadi_beitoubao_yundan.getText().toString().trim());//运单号
            // ":00" is appended to the start time exactly as shown in the field.
            params.put("sendData", dadi_yunshu_date.getText().toString() + ":00");//起运时间
            params.put("sendProvice", qiyunCity.getProvince());//起运省
            params.put("sendCity", qiyunCity.getCity());//起运市
            params.put("sendDistrict", qiyunCity.getDistrict());//起运区县
            params.put("sendAddress", dadi_yunshu_qiyun.getText().toString());//起运地址
            params.put("receiveProvice", mudiCity.getProvince());//目的地省份
            params.put("receiveCity", mudiCity.getCity());//目的地市
            params.put("receiveDistrict", mudiCity.getDistrict());//目的地区县
            params.put("receiveAddress", dadi_yunshu_mudi.getText().toString());//目的地详细地址
            params.put("goodsName", dadi_huowu_name.getText().toString().trim());//货物名称
            params.put("insuranceMobile", dadi_beitoubao_phone.getText().toString());
            params.put("insuranceRate", feilv_no);//投保费率
            params.put("packCode", baozhuangDialog.code);//包装编码
            params.put("packCodeName", dadi_huowu_baozhuang.getText().toString());
            // Math.round returns a long, so dividing by 100 is integer division and drops the
            // fraction: a value of 1.23456 becomes 12345.6 × 100 = 1234560, then 12345 whole
            // units.
            params.put("goodsCost", "" + Math.round(Double.valueOf(dadi_huowu_jiazhi.getText().toString()) * 10000 * 100) / 100);//货物价值
            params.put("amount", dadi_huowu_shuliang.getText().toString().trim());//数量
            params.put("weight", dadi_huowu_zhongliang.getText().toString().trim());//重量
            params.put("carNo", dadi_beitoubao_car.getText().toString().trim());//车牌号
            params.put("transportType", iystd.code);//运输方式编码
            params.put("TransportTypeName", dadi_yunshu_fangshi.getText().toString());//运输方式说明
            // The insured amount uses the same scaling and truncation; an input of 10 is sent as
            // 100000.
            params.put("insuranceMoney", "" + Math.round(Double.valueOf(dadi_baoxian_baoe.getText().toString()) * 10000 * 100) / 100);//保额
            params.put("goodsTypeBig", "CD025");//货物大类编码
            params.put("goodsTypeSmall", "CD025-6");//货物小类编码
            params.put("goodsType", "普通货物");//货物类型说明
            params.put("remarks", dadi_huowu_beizhu.getText().toString());
        }
    }

    //表单验证
    private boolean FormValidation()
    {
        // Checks the fields in order and stops at the first failure with a toast. This local flag
        // hides the submission field of the same name and only carries the return value.
        boolean flag = false;
        if (TextUtils.isEmpty(dadi_beitoubao_name.getText().toString()))
        {
            JUtils.Toast("被投保人姓名必填");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_beitoubao_phone.getText().toString()))
        {
            JUtils.Toast("被投保人手机号必填");
            return flag;
        }
        if (!IsPhoneUtil.isMobileNO(dadi_beitoubao_phone.getText().toString()))
        {
            JUtils.Toast("请填写正确的被投保人手机号");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_beitoubao_car.getText().toString()))
        {
            JUtils.Toast("被投保人车牌号必填");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_beitoubao_yundan.getText().toString()))
        {
            JUtils.Toast("被投保人运单号必填");
            return flag;
        }
        if (!TextUtils.isEmpty(dadi_baoxian_baoe.getText().toString()) &&
                LhjUtlis.isMoney(dadi_baoxian_baoe.getText().toString()))
        {
            // The amount × 10000 must lie between 50,000 and 1,500,000, so inputs from 5 to 150
            // pass; 4.9 gives 49,000 and fails.
            if (Double.valueOf(dadi_baoxian_baoe.getText().toString()) * 10000 > 1500000 ||
                    Double.valueOf(dadi_baoxian_baoe.getText().toString()) * 10000 < 50000)
            {
                JUtils.Toast("保额最低5万，最高150万");
                return flag;
            }
        } else
        {
            JUtils.Toast("保额填写错误");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_huowu_shuliang.getText().toString()))
        {
            JUtils.Toast("货物数量必填");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_huowu_zhongliang.getText().toString()))
        {
            JUtils.Toast("货物重量必填");
            return flag;
        }

        if (TextUtils.isEmpty(dadi_huowu_name.getText().toString()))
        {
            JUtils.Toast("货物名称必填");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_huowu_baozhuang.getText().toString()))
        {
            JUtils.Toast("请选择货物包装");
            return flag;
        }
        // The goods value must parse as money and stay at or below 1,500,000 after scaling. It has
        // no lower bound here, but the watchers normally keep it equal to the insured amount.
        if (TextUtils.isEmpty(dadi_huowu_jiazhi.getText().toString()) ||
                !LhjUtlis.isMoney(dadi_huowu_jiazhi.getText().toString()))
        {
            JUtils.Toast("货物价值填写错误");
            return flag;
        }
        if (Double.valueOf(dadi_huowu_jiazhi.getText().toString()) * 10000 > 1500000)
        {
            JUtils.Toast("货物价值最高150万");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_yunshu_fangshi.getText().toString()))
        {
            JUtils.Toast("请选择运输方式");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_yunshu_qiyun.getText().toString()))
        {
            JUtils.Toast("请选择运输起运点");
            return flag;
        }
        // Text in the start field is not enough on its own: qiyun also needs a city or district,
        // set either by the picker or by the RxBus prefill.
        if (!qiyun)
        {
            JUtils.Toast("运输起运点必须到城市");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_yunshu_mudi.getText().toString()))
        {
            JUtils.Toast("请选择运输目的点");
            return flag;
        }
        if (!mudi)
        {
            JUtils.Toast("运输目的点必须到城市");
            return flag;
        }
        if (TextUtils.isEmpty(dadi_yunshu_date.getText().toString()))
        {
            JUtils.Toast("请选择运输起运日期");
            return flag;
        }
        // The start date text must parse through str2Date and then pass eqDatetime against the
        // current time before the form is accepted.
        Date date = LhjUtlis.str2Date(dadi_yunshu_date.getText().toString());
        if (date == null)
        {
            JUtils.Toast("运输起运日期异常，请重新选择");
            return flag;
        }
        if (!LhjUtlis.eqDatetime(date, new Date()))
        {
            JUtils.Toast("投保超时，请修改运输起运日期");
            return flag;
        }
        flag = true;
        return flag;
    }

    /**
     * Duplicate-submission guard shared by onPayForment and getHttpParams; the first getHttpParams
     * call sets it to true.
     */
    boolean flag;
}
