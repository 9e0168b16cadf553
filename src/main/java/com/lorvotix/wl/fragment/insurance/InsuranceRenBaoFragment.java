/*
 * Drives a cargo-insurance application screen: it collects insured, cargo and route details, shows
 * a premium computed from the insured amount, checks the form, and builds the request parameters
 * for placing the policy order. initView binds the views and keeps the insured-amount and
 * cargo-value fields mirrored, recomputing the premium on each edit, while initData asks the
 * presenter for rates and listens on RxBus for an order that pre-fills the form. Clicks open
 * pickers and dialogs, whose results come back through onActivityResult and set the qiyun and mudi
 * flags that FormValidation later reads. The pay dialog calls back onPayForment, which runs
 * getHttpParams and then the presenter's publicOrder, and the shared flag field blocks a second
 * submission.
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
 * The annotation binds InsuranceRenBaoPresenter to this fragment, so getPresenter() returns it;
 * the fragment is also the listener for the pay dialog's callbacks.
 */
@RequiresPresenter(InsuranceRenBaoPresenter.class)
public class InsuranceRenBaoFragment   extends BeamFragment<InsuranceRenBaoPresenter> implements View.OnClickListener,
        SelectPayDialog.OnPhotoDialogClickListener {
    private RelativeLayout renbao_liangshi_rl, renbao_puhuo_rl;
    private ImageView renbao_choice_liangshi_iv, renbao_choice_puhuo_iv;
    private TextView renbao_yunshu_qiyun ,renbao_yunshu_mudi,renbao_yunshu_date,renbao_yunshu_zhongzhuandi,
    renbao_yunshu_fangshi;
    private EditText renbao_beitoubao_name,renbao_beitoubao_phone,renbao_beitoubao_car,renbao_baoxian_baoe,
            renbao_huowu_shuliang,renbao_huowu_zhongliang,renbao_huowu_name,renbao_huowu_jiazhi,renbao_huowu_beizhu;
    EditText renbao_beitoubao_yundan;
    private City mCity,zhongzhuanCity,qiyunCity,mudiCity;
    private TextView renbao_huowu_baozhuang;
    InsBaozhuangDialog ibd;
    InsYunShuTypeDialog iystd;
    private ImageView renbao_yuedu_iv,renbao_beitoubao_type_company_iv,renbao_beitoubao_type_geren_iv;
    private TextView renbao_baofei_money;
    SelectPayDialog spd;
    /**
     * Rate pair for cargo type 1: the string with the percent sign is shown to the user, the bare
     * string is sent as insuranceRate, and the double is that same percentage as a fraction
     * (0.018% = 0.00018) used in the premium formula.
     */
    String feilv_tv="0.018%",feilv_no="0.018";
    double feilv=0.00018;
    /**
     * Rate pair for cargo type 2, laid out the same way: 0.020% is 0.00020 as a fraction.
     */
    String feilv_tv2="0.020%",feilv_no2="0.020";
    double feilv2=0.00020;
    /**
     * type_huowu is 1 or 2 and picks the rate, the amount limits, the hint text and the goods-type
     * codes; tongyi is 1 once the terms box is ticked and -1 otherwise.
     */
    public int type_huowu=1,tongyi=-1;
    int pay_type=-1;
    /**
     * 1 or 2, toggled by the two insured-party rows in onClick and mapped to insuranceUserType in
     * getHttpParams.
     */
    int beitoubaoren_type=1;
    Subscription subscribe;//EventBus消息处理
    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance_renbao;
    }

    TextView renbao_feilv;
    @Override
    public void initData() {
        super.initData();
        // The two codes requested here are the same goods-type codes that getHttpParams sends for
        // cargo types 1 and 2.
        getPresenter().FindInsRate("CD025-6");
        getPresenter().FindInsRate("CD007-1");
        mCity=new City();
        qiyunCity=new City();
        mudiCity=new City();
        zhongzhuanCity=new City();
        /**
         * 接收消息处理: eventbus方式
         */

        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity event) {
                        if (event.getMsg().equals("OrderInfoSuccess")){
                            if (event.getOki()!=null){
                                OneKeyIns orderItem=event.getOki();
                                renbao_beitoubao_yundan.setText(orderItem.getOrder_no());
                                renbao_beitoubao_car.setText(orderItem.getCar_no());
                                renbao_huowu_zhongliang.setText(orderItem.getWeight());
                                renbao_huowu_name.setText(orderItem.getGoods_type());
                                renbao_yunshu_qiyun.setText(orderItem.getSend_address());
                                renbao_yunshu_mudi.setText(orderItem.getReceive_address());
                                qiyunCity.setProvince(orderItem.getSend_provice());
                                qiyunCity.setCity(orderItem.getSend_city());
                                qiyunCity.setDistrict(orderItem.getSend_district());
                                // The flag is true only when the order carries a city. With an
                                // empty city, qiyun becomes false.
                                qiyun=!orderItem.getSend_city().equals("");
                                mudiCity.setProvince(orderItem.getReceive_provice());
                                mudiCity.setCity(orderItem.getReceive_city());
                                mudiCity.setDistrict(orderItem.getReceive_district());
                                mudi=!orderItem.getReceive_city().equals("");
                                // The last two characters of the order date are dropped before it
                                // is shown; getHttpParams appends ":00" to whatever the date field
                                // holds when it builds sendData.
                                renbao_yunshu_date.setText(orderItem.getOrder_data().substring(0,orderItem.getOrder_data().length()-2));

                            }

                        }
                    }
                });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so a later event no longer writes into this fragment's views
        // after it is destroyed.
        if (!subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
    /**
     * Read by FormValidation to require that both origin and destination go down to city level;
     * they are set either by the RxBus pre-fill or by the city picker results.
     */
    boolean qiyun,mudi;
    @Override
    public void initView() {
        super.initView();
        TextView renbao_toubao_name=get(R.id.renbao_toubao_name);
        // The applicant name and phone come from stored user parameters, and the insured name and
        // phone start out with the same values but stay editable.
        renbao_toubao_name.setText((String) SPHelp.getUserParam("user_name",""));
        TextView renbao_toubao_phone=get(R.id.renbao_toubao_phone);
        renbao_toubao_phone.setText((String) SPHelp.getUserParam("user_phone_login",""));
        renbao_beitoubao_name=get(R.id.renbao_beitoubao_name);
        renbao_beitoubao_phone=get(R.id.renbao_beitoubao_phone);
        renbao_beitoubao_name.setText((String) SPHelp.getUserParam("user_name",""));
        renbao_beitoubao_phone.setText((String) SPHelp.getUserParam("user_phone_login",""));
        renbao_beitoubao_car=get(R.id.renbao_beitoubao_car);
        renbao_beitoubao_yundan=get(R.id.renbao_beitoubao_yundan);
        renbao_baoxian_baoe=get(R.id.renbao_baoxian_baoe);
        renbao_huowu_shuliang=get(R.id.renbao_huowu_shuliang);
        renbao_huowu_zhongliang=get(R.id.renbao_huowu_zhongliang);
        renbao_huowu_name=get(R.id.renbao_huowu_name);
        renbao_huowu_baozhuang=get(R.id.renbao_huowu_baozhuang);
        // Each dialog is given the TextView it fills; getHttpParams later reads the dialog's code
        // alongside that view's text.
        ibd =new InsBaozhuangDialog(getActivity(),renbao_huowu_baozhuang);
        renbao_huowu_jiazhi=get(R.id.renbao_huowu_jiazhi);
        renbao_yunshu_fangshi=get(R.id.renbao_yunshu_fangshi);
        iystd =new InsYunShuTypeDialog(getActivity(),renbao_yunshu_fangshi);
        renbao_yunshu_qiyun=get(R.id.renbao_yunshu_qiyun);
        renbao_yunshu_mudi=get(R.id.renbao_yunshu_mudi);
        renbao_yunshu_date=get(R.id.renbao_yunshu_date);
        renbao_yunshu_zhongzhuandi=get(R.id.renbao_yunshu_zhongzhuandi);
        renbao_huowu_beizhu=get(R.id.renbao_huowu_beizhu);
        renbao_puhuo_rl = (RelativeLayout) get(R.id.renbao_puhuo_rl);
        renbao_liangshi_rl = (RelativeLayout) get(R.id.renbao_liangshi_rl);
        renbao_choice_puhuo_iv=get(R.id.renbao_choice_puhuo_iv);
        renbao_choice_liangshi_iv=get(R.id.renbao_choice_liangshi_iv);
        renbao_feilv=get(R.id.renbao_feilv);
        renbao_feilv.setText(feilv_tv);
        RelativeLayout renbao_beitoubao_type_company_rl= (RelativeLayout) get(R.id.renbao_beitoubao_type_company_rl);
        renbao_beitoubao_type_company_iv=get(R.id.renbao_beitoubao_type_company_iv);
        RelativeLayout renbao_beitoubao_type_company_rl2= (RelativeLayout) get(R.id.renbao_beitoubao_type_company_rl2);
        renbao_beitoubao_type_geren_iv=get(R.id.renbao_beitoubao_type_geren_iv);
        TextView renbao_jibenxian=get(R.id.renbao_jibenxian);
        ImageView renbao_jibenxian_iv=get(R.id.renbao_jibenxian_iv);
        TextView renbao_mianpe=get(R.id.renbao_mianpe);
        ImageView renbao_mianpe_iv=get(R.id.renbao_mianpe_iv);
        RelativeLayout renbao_yuedu_rl= (RelativeLayout) get(R.id.renbao_yuedu_rl);
        renbao_yuedu_iv=get(R.id.renbao_yuedu_iv);
        TextView renbao_yuedu_tv2=get(R.id.renbao_yuedu_tv2);
        renbao_baofei_money=get(R.id.renbao_baofei_money);
        TextView renbao_baofei_btn=get(R.id.renbao_baofei_btn);
        // Insured amount is entered in units of 10,000, which is why it is multiplied by 10000.
        // Empty or non-money input clears the cargo value and shows 0.00. Example: typing 10 with
        // cargo type 1 gives 10 * 10000 * 0.00018 = 18, which is passed through MoneyCeil and
        // shown as the premium.
        renbao_baoxian_baoe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")||!LhjUtlis.isMoney(editable.toString())){
                    if (!renbao_huowu_jiazhi.getText().toString().equals(""))
                        renbao_huowu_jiazhi.setText("");
                    renbao_baofei_money.setText("0.00");
                    return;
                }
                // The equality check stops the two watchers from calling each other forever:
                // setting the cargo value fires its watcher, which finds the same text here and
                // does not write back.
                if (!renbao_huowu_jiazhi.getText().toString().equals(editable.toString()))
                    renbao_huowu_jiazhi.setText(editable.toString());
                if (type_huowu==1)
                    renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv)+"");
                else if (type_huowu==2)
                    renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv2)+"");
            }
        });
        // Mirror of the insured-amount watcher. An edit here is copied into the insured amount,
        // and the premium is then computed from the insured-amount field, so both fields give the
        // same result.
        renbao_huowu_jiazhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")||!LhjUtlis.isMoney(editable.toString())){
                    // Clearing this field clears the insured amount, whose watcher then sees empty
                    // text; because this field is already empty, it stops without writing back.
                    if (!renbao_baoxian_baoe.getText().toString().equals(""))
                        renbao_baoxian_baoe.setText("");
                    renbao_baofei_money.setText("0.00");
                    return;
                }
                if (!renbao_baoxian_baoe.getText().toString().equals(editable.toString()))
                    renbao_baoxian_baoe.setText(editable.toString());
                if (type_huowu==1)
                    renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv)+"");
                else if (type_huowu==2)
                    renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv2)+"");
            }
        });
        // The class name passed in lets the pay dialog know which screen opened it; the fragment
        // registers itself to receive onPayForment and onPayInsCoup.
        spd = new SelectPayDialog(getActivity(), this.getClass().getName());
        spd.setOnPhotoDialogClickListener(this);

        // The listener removes itself on its first call, so the measurement runs once, after the
        // first layout, when the view has a real width.
        ViewTreeObserver vto2 = renbao_jibenxian.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                renbao_jibenxian.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The whole text is measured as one line and compared with three widths of the
                // view, which tells whether it needs more than three lines. Only then is the
                // expand icon shown and the click toggle attached; flag2 tracks whether the text
                // is expanded.
                double actualWidth = renbao_jibenxian.getWidth()*3;//行数
                double actualWidth2 = renbao_jibenxian.getPaint().measureText(renbao_jibenxian.getText().toString());
                if (actualWidth2 > actualWidth) {
                    renbao_jibenxian_iv.setVisibility(View.VISIBLE);
                    renbao_jibenxian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!flag2) {
                                renbao_jibenxian_iv.setVisibility(View.GONE);
                                renbao_jibenxian.setMaxLines(99);
                                flag2 = true;
                            } else {
                                renbao_jibenxian_iv.setVisibility(View.VISIBLE);
                                renbao_jibenxian.setMaxLines(3);
                                flag2 = false;
                            }
                        }
                    });
                }else
                    renbao_jibenxian_iv.setVisibility(View.GONE);
            }
        });
        // Same one-time measurement as above, but with a limit of five lines; flag1 tracks whether
        // this text is expanded.
        ViewTreeObserver vto = renbao_mianpe.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                renbao_mianpe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double actualWidth = renbao_mianpe.getWidth()*5;//行数
                double actualWidth2 = renbao_mianpe.getPaint().measureText(renbao_mianpe.getText().toString());
                if (actualWidth2 > actualWidth) {
                    renbao_mianpe_iv.setVisibility(View.VISIBLE);
                    renbao_mianpe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!flag1) {
                                renbao_mianpe_iv.setVisibility(View.GONE);
                                renbao_mianpe.setMaxLines(99);
                                flag1 = true;
                            } else {
                                renbao_mianpe_iv.setVisibility(View.VISIBLE);
                                renbao_mianpe.setMaxLines(5);
                                flag1 = false;
                            }
                        }
                    });
                }else
                    renbao_mianpe_iv.setVisibility(View.GONE);
            }
        });

    }
    /**
     * flag is the submission lock set by getHttpParams; flag1 and flag2 are the expanded states of
     * the two collapsible texts.
     */
    boolean flag,flag1,flag2;
    @Override
    public void setListener() {
        super.setListener();
        // All listed ids share this fragment's onClick, which switches on the view id.
        setOnClickListener(this,R.id.renbao_yunshu_date,R.id.renbao_yunshu_zhongzhuandi,
                R.id.renbao_yunshu_mudi,R.id.renbao_yunshu_qiyun,R.id.renbao_choice_zhongherl,
                R.id.renbao_yuedu_rl,R.id.renbao_yuedu_tv2,R.id.renbao_baofei_btn,R.id.renbao_huowu_baozhuang,
                R.id.renbao_beitoubao_type_company_rl,R.id.renbao_beitoubao_type_company_rl2,R.id.renbao_puhuo_rl,
                R.id.renbao_liangshi_rl,R.id.renbao_yunshu_fangshi);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 111, 222 and 333 come from the origin, destination and transfer-point
        // pickers launched in onClick, and each result carries a City under "city".
        if ((requestCode == 111||requestCode == 222||requestCode == 333) && resultCode == Activity.RESULT_OK) {
            StringBuffer builder=new StringBuffer();
            switch (requestCode){
                case 111:
                    qiyunCity=data.getParcelableExtra("city");
                    // The shown text is built from province, then city, then district, joined by
                    // "-". A province alone leaves the flag false; a city or district sets it
                    // true. Example: province "A", city "B" and no district give "A-B" with qiyun
                    // true. If all three are empty, the flag keeps its old value.
                    if (!TextUtils.isEmpty(qiyunCity.getProvince())) {
                        builder.append(qiyunCity.getProvince());
                        qiyun=false;
                    }
                    if (!TextUtils.isEmpty(qiyunCity.getCity())) {
                        builder.append("-"+qiyunCity.getCity());
                        qiyun=true;
                    }
                    if (!TextUtils.isEmpty(qiyunCity.getDistrict())) {
                        builder.append("-"+qiyunCity.getDistrict());
                        qiyun=true;
                    }
                    renbao_yunshu_qiyun.setText(builder.toString());
                    break;
                case 222:
                    mudiCity=data.getParcelableExtra("city");
                    // Same building of the text and flag as for the origin, but for the
                    // destination and the mudi flag.
                    if (!TextUtils.isEmpty(mudiCity.getProvince())) {
                        builder.append(mudiCity.getProvince());
                        mudi=false;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getCity())) {
                        builder.append("-"+mudiCity.getCity());
                        mudi=true;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getDistrict())) {
                        builder.append("-"+mudiCity.getDistrict());
                        mudi=true;
                    }
                    renbao_yunshu_mudi.setText(builder.toString());
                    break;
                case 333:
                    zhongzhuanCity=data.getParcelableExtra("city");
                    // Same building of the text and flag again, this time for the transfer point
                    // and the zhongzhuan flag.
                    if (!TextUtils.isEmpty(zhongzhuanCity.getProvince())) {
                        builder.append(zhongzhuanCity.getProvince());
                        zhongzhuan=false;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getCity())) {
                        builder.append("-"+zhongzhuanCity.getCity());
                        zhongzhuan=true;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getDistrict())) {
                        builder.append("-"+zhongzhuanCity.getDistrict());
                        zhongzhuan=true;
                    }
                    renbao_yunshu_zhongzhuandi.setText(builder.toString());
                    break;
            }

        }
        // Request 444 is the coupon screen opened in onPayInsCoup, and 188 is its result code. The
        // dialog views saved there get the coupon type label, the discount, the premium and the
        // amount to pay, which is the premium minus the coupon money, or the premium alone when
        // the coupon money is empty.
        if (requestCode == 444 && resultCode == 188) {
            if (data!=null&&data.getSerializableExtra("ins_coup_info")!=null) {
                cInfo = (InsuranceCoupInfo) data.getSerializableExtra("ins_coup_info");
                if (desc != null)
                    desc.setText(cInfo.getType().equals("1") ? "抵用券" :
                            cInfo.getType().equals("2") ? "折扣券" : "");
                if (coupMoney != null)
                    coupMoney.setText("-" + cInfo.getCoupons_menoy());
                if (baofei != null)
                    baofei.setText(renbao_baofei_money.getText().toString());
                if (payMoney != null)
                    payMoney.setText(cInfo.getCoupons_menoy().equals("") ? renbao_baofei_money.getText().toString() :
                            LhjUtlis.MoneyCeil(Double.valueOf(renbao_baofei_money.getText().toString()) -
                            Double.valueOf(cInfo.getCoupons_menoy())) + "");
            }else JLog.e(requestCode+"==="+resultCode);
        }

    }

    /**
     * Copies the current premium into both the fee and the amount-to-pay fields of the pay dialog,
     * with no coupon applied.
     */
    public void setMoney(){
        TextView t1 = (TextView) spd.findViewById(R.id.pay_ins_baofei_rl_tv);
        t1.setText(renbao_baofei_money.getText().toString());
        TextView t2 = (TextView) spd.findViewById(R.id.pay_ins_money_rl_tv);
        t2.setText(renbao_baofei_money.getText().toString());
    }
    /**
     * Drops the chosen coupon and resets the saved pay-dialog views; after this, getHttpParams and
     * publicOrder treat the order as having no coupon.
     */
    public void clearcoup(){
        cInfo = null;
        if (desc != null)
            desc.setText("");
        if (coupMoney != null)
            coupMoney.setText("使用卡券");
        if (payMoney != null)
            payMoney.setText(0+"");
        if (baofei != null)
            baofei.setText(0+"");
    }
    @Override
    public void onPayForment(int type) {
        HttpParams params=new HttpParams();
        boolean submitting = flag;
        getHttpParams(params,type,false);
        if (submitting)
            return;
        getPresenter().publicOrder(params,cInfo!=null);
    }
    public TextView desc, coupMoney,payMoney, baofei;
    public InsuranceCoupInfo cInfo;
    @Override
    public void onPayInsCoup(TextView baofei,TextView desc, TextView coupMoney,TextView payMoney) {
        this.desc = desc;
        this.coupMoney = coupMoney;
        this.payMoney = payMoney;
        this.baofei = baofei;
        Intent intent = new Intent(getActivity(), InsuranceCouponActivity.class);
        intent.putExtra("type","");
        intent.putExtra("baofei",renbao_baofei_money.getText().toString());
        startActivityForResult(intent, 444);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.renbao_beitoubao_type_company_rl:
                // Each row only acts when it changes the state, so clicking the row that is
                // already selected does nothing.
                if (beitoubaoren_type==2) {
                    beitoubaoren_type=1;
                    renbao_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_ok);
                    renbao_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.renbao_beitoubao_type_company_rl2:
                if (beitoubaoren_type==1){
                    beitoubaoren_type=2;
                    renbao_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_no);
                    renbao_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            case R.id.renbao_puhuo_rl:
                // Switching cargo type changes the shown rate, the limit hints and, if the insured
                // amount is a valid amount, the premium at once; FormValidation enforces the
                // matching limits.
                if (type_huowu==2) {
                    type_huowu=1;
                    renbao_feilv.setText(feilv_tv);
                    renbao_choice_liangshi_iv.setImageResource(R.drawable.ins_check_no);
                    renbao_choice_puhuo_iv.setImageResource(R.drawable.ins_check_ok);
                    renbao_baoxian_baoe.setHint("最低5万，最高150万");
                    renbao_huowu_jiazhi.setHint("输入货物价值(最高150万)");
                    if (!TextUtils.isEmpty(renbao_baoxian_baoe.getText().toString())&&LhjUtlis.isMoney(renbao_baoxian_baoe.getText().toString()))
                        renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv)+"");
                }
                break;
            case R.id.renbao_liangshi_rl:
                if (type_huowu==1) {
                    type_huowu=2;
                    renbao_feilv.setText(feilv_tv2);
                    renbao_choice_liangshi_iv.setImageResource(R.drawable.ins_check_ok);
                    renbao_choice_puhuo_iv.setImageResource(R.drawable.ins_check_no);
                    renbao_baoxian_baoe.setHint("最低5万，最高300万");
                    renbao_huowu_jiazhi.setHint("输入货物价值(最高300万)");
                    if (!TextUtils.isEmpty(renbao_baoxian_baoe.getText().toString())&&LhjUtlis.isMoney(renbao_baoxian_baoe.getText().toString()))
                        renbao_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*feilv2)+"");
                }
                break;
            case R.id.renbao_huowu_baozhuang:
                ibd.show();
                break;
            case R.id.renbao_yunshu_fangshi:
                iystd.show();
                break;
            case R.id.renbao_yunshu_qiyun:
                // All three pickers start from the same mCity; the request code decides which
                // location onActivityResult fills.
                CitySelectActivity.luanchActivity(this,mCity,111,1);
                break;
            case R.id.renbao_yunshu_mudi:
                CitySelectActivity.luanchActivity(this,mCity,222,1);
                break;
            case R.id.renbao_yunshu_date:
                // The earliest choosable time is 30 minutes from now (1,800,000 ms), formatted
                // with sdf5.
                TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        renbao_yunshu_date.setText(time);
                    }
                }, LhjUtlis.sdf5.format(new Date(System.currentTimeMillis()+1800000)), "2099-12-1 15:20");
                timeSelector.show();
                break;
            case R.id.renbao_yunshu_zhongzhuandi:
                CitySelectActivity.luanchActivity(this,mCity,333,1);
                break;
            case R.id.renbao_yuedu_rl:
                // Tapping the row toggles tongyi between -1 and 1, and the submit button needs it
                // to be 1.
                if (tongyi==-1){
                    tongyi=1;
                    renbao_yuedu_iv.setImageResource(R.drawable.ins_check_ok);
                }else {
                    tongyi=-1;
                    renbao_yuedu_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.renbao_yuedu_tv2:
                AboutActivity.luanchActivity(getActivity(),5);
                break;
            case R.id.renbao_baofei_btn:
                // The form is checked first and the agreement second; only when both pass does the
                // presenter run isHaveMonthly.
                boolean b=FormValidation();
                if (b){
                    if (tongyi==1)
                        getPresenter().isHaveMonthly();
                    else JUtils.Toast("未同意条款"
                    );
                }
                break;
        }
    }
    boolean zhongzhuan;
    /**
     * Checks run in screen order and stop at the first failure, showing one toast and returning
     * false. Amounts are in units of 10,000: cargo type 2 allows 5 to 300 (50,000 to 3,000,000),
     * any other type allows 5 to 150. Example: 200 under type 1 gives 2,000,000, which is above
     * 1,500,000 and fails. The start date must parse through str2Date and then pass eqDatetime
     * against the current time.
     */
    private boolean FormValidation(){
        if (TextUtils.isEmpty(renbao_beitoubao_name.getText().toString())) {
            JUtils.Toast("被投保人姓名必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_beitoubao_phone.getText().toString())) {
            JUtils.Toast("被投保人手机号必填");
            return false;
        }
        if (!IsPhoneUtil.isMobileNO(renbao_beitoubao_phone.getText().toString())) {
            JUtils.Toast("请填写正确的被投保人手机号");
            return false;
        }
        if (TextUtils.isEmpty(renbao_beitoubao_car.getText().toString())) {
            JUtils.Toast("被投保人车牌号必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_beitoubao_yundan.getText().toString())) {
            JUtils.Toast("被投保人运单号必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_baoxian_baoe.getText().toString())||!LhjUtlis.isMoney(renbao_baoxian_baoe.getText().toString())) {
            JUtils.Toast("保额填写错误");
            return false;
        }
        if (type_huowu==2) {
            if (Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000>3000000
                    ||Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000<50000) {
                JUtils.Toast("保额最低5万，最高300万");
                return false;
            }
        }else {
            if (Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000>1500000
                    ||Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000<50000) {
                JUtils.Toast("保额最低5万，最高150万");
                return false;
            }
        }
        if (TextUtils.isEmpty(renbao_huowu_shuliang.getText().toString())) {
            JUtils.Toast("货物数量必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_huowu_zhongliang.getText().toString())) {
            JUtils.Toast("货物重量必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_huowu_name.getText().toString())) {
            JUtils.Toast("货物名称必填");
            return false;
        }
        if (TextUtils.isEmpty(renbao_huowu_baozhuang.getText().toString())) {
            JUtils.Toast("请选择货物包装");
            return false;
        }
        if (TextUtils.isEmpty(renbao_huowu_jiazhi.getText().toString())||!LhjUtlis.isMoney(renbao_huowu_jiazhi.getText().toString())) {
            JUtils.Toast("货物价值填写错误");
            return false;
        }
        if (type_huowu==2) {
            if (Double.valueOf(renbao_huowu_jiazhi.getText().toString())*10000>3000000) {
                JUtils.Toast("货物价值最高300万");
                return false;
            }
        }else {
            if (Double.valueOf(renbao_huowu_jiazhi.getText().toString())*10000>1500000) {
                JUtils.Toast("货物价值最高150万");
                return false;
            }
        }
        if (TextUtils.isEmpty(renbao_yunshu_fangshi.getText().toString())) {
            JUtils.Toast("请选择运输方式");
            return false;
        }
        if (TextUtils.isEmpty(renbao_yunshu_qiyun.getText().toString())) {
            JUtils.Toast("请选择运输起运点");
            return false;
        }
        if (!qiyun){
            JUtils.Toast("运输起运点必须到城市");
            return false;
        }
        if (TextUtils.isEmpty(renbao_yunshu_mudi.getText().toString())) {
            JUtils.Toast("请选择运输目的点");
            return false;
        }
        if (!mudi){
            JUtils.Toast("运输目的点必须到城市");
            return false;
        }
        if (TextUtils.isEmpty(renbao_yunshu_date.getText().toString())) {
            JUtils.Toast("请选择运输起运日期");
            return false;
        }
        Date d=LhjUtlis.str2Date(renbao_yunshu_date.getText().toString());
        if (d==null){
            JUtils.Toast("运输起运日期异常，请重新选择");
            return false;
        }
        if (!LhjUtlis.eqDatetime(d,new Date())){
            JUtils.Toast("投保超时，请修改运输起运日期");
            return false;
        }
        return true;
    }
    /**
     * The first call sets flag to true; any later call only shows a toast and leaves params empty.
     * With isput false, the chosen payment type is stored, and insuranceCost is the premium minus
     * the coupon money when a coupon with a non-empty amount is chosen. With isput true, or with
     * no usable coupon, insuranceCost is the plain premium.
     */
    public void getHttpParams(HttpParams params, int type, boolean isput){
        if (flag){
            JUtils.Toast("请勿重复提交保单");
            return;
        }
        flag=true;
        if (!isput){
            pay_type=type;
            if (cInfo!=null&&!cInfo.getCoupons_menoy().equals(""))
                params.put("insuranceCost", LhjUtlis.MoneyCeil(Double.valueOf(renbao_baofei_money.getText().toString())-
                        Double.valueOf(cInfo.getCoupons_menoy()))+"");
            else
                params.put("insuranceCost", renbao_baofei_money.getText().toString());
        }else {
            params.put("insuranceCost", renbao_baofei_money.getText().toString());
        }
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("insuranceCompany","PICC");
        params.put("userType","company");
        params.put("insuranceUserType",beitoubaoren_type==1?"201":"100");//201代表物流企业 100 代表个体工商户

        params.put("billData", LhjUtlis.sdf3.format(new Date()));
        params.put("insuranceName", renbao_beitoubao_name.getText().toString().trim());//被投保人姓名
        params.put("insuranceType","ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c");//投保险种代码
        params.put("orderNo", renbao_beitoubao_yundan.getText().toString().trim());//运单号
        params.put("sendData", renbao_yunshu_date.getText().toString()+":00");//发车时间
        // Province, city and district come from the City objects, filled by the picker or the
        // RxBus pre-fill, and the shown text goes out as the address.
        params.put("sendProvice", qiyunCity.getProvince());//起运地址
        params.put("sendCity", qiyunCity.getCity());//起运地址
        params.put("sendDistrict", qiyunCity.getDistrict());//起运地址
        params.put("sendAddress",renbao_yunshu_qiyun.getText().toString());//起运地址
        params.put("receiveProvice", mudiCity.getProvince());//目的地址
        params.put("receiveCity", mudiCity.getCity());//目的地址
        params.put("receiveDistrict", mudiCity.getDistrict());//目的地址
        params.put("receiveAddress",renbao_yunshu_mudi.getText().toString());//目的地址
        params.put("goodsName", renbao_huowu_name.getText().toString().trim());//货物名称
        params.put("insuranceMobile",renbao_beitoubao_phone.getText().toString());//被投保人手机号
        params.put("insuranceRate",type_huowu==1?feilv_no:feilv_no2);//保单费率（％）
        params.put("packCode", ibd.code);//包装代码
        params.put("packCodeName",renbao_huowu_baozhuang.getText().toString());//包装名称
        // The value is turned from units of 10,000 into whole units: Math.round gives a long, and
        // integer division by 100 drops the fraction. Example: 1.23456 becomes 12345.6, then
        // 1234560, then 12345.
        params.put("goodsCost", (Math.round(Double.valueOf(renbao_huowu_jiazhi.getText().toString())*10000*100)/100)+"" );//货物价值
        params.put("amount",renbao_huowu_shuliang.getText().toString().trim());//运输数量
        params.put("weight",renbao_huowu_zhongliang.getText().toString().trim());//重量
        params.put("carNo",renbao_beitoubao_car.getText().toString().trim());//汽车车牌号
        params.put("transportType", iystd.code);//运输方式代码
        params.put("TransportTypeName", renbao_yunshu_fangshi.getText().toString());//运输方式名称
        // Same conversion for the insured amount; for example, 10 becomes 100000.
        params.put("insuranceMoney",  (Math.round(Double.valueOf(renbao_baoxian_baoe.getText().toString())*10000*100)/100)+"");//保额
        // These big-class and small-class codes follow type_huowu and match the codes whose rates
        // initData requests.
        params.put("goodsTypeBig", type_huowu==1?"CD025":"CD007");//大类编码
        params.put("goodsTypeSmall",type_huowu==1?"CD025-6":"CD007-1");//小类编码
        params.put("goodsType","普通货物");
        params.put("remarks",renbao_huowu_beizhu.getText().toString());//保单备注
    }
}
