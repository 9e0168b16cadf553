/*
 * Drives the fresh-goods cargo insurance form: it collects details of the insured party, the cargo
 * and the transport, shows a premium, and turns the form into request parameters for the
 * presenter. The sum insured and the goods value are kept in step, and the premium is recalculated
 * whenever either changes. Tapping the pay button runs FormValidation, then checks that the terms
 * were accepted, then calls the presenter's isHaveMonthly. The pay dialog calls back onPayForment,
 * which fills HttpParams through getHttpParams and then calls publicOrder. City pickers and the
 * coupon screen return through onActivityResult, and an RxBus event can prefill the order fields.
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

@RequiresPresenter(InsuranceRenBaoFreshPresenter.class)
public class InsuranceRenBaoFreshFragment extends BeamFragment<InsuranceRenBaoFreshPresenter> implements View.OnClickListener, SelectPayDialog.OnPhotoDialogClickListener {
    /**
     * Rate text shown in renbao_fresh_feilv; 0.018% is the same value as feilv below.
     */
    String feilv_tv = "0.018%";
    /**
     * Rate string sent as insuranceRate in getHttpParams.
     */
    String feilv_no = "0.018";
    /**
     * Numeric rate used in the premium formula: sum insured × 10000 × feilv.
     */
    double feilv = 0.00018;
    private EditText renbao_fresh_beitoubao_name;
    private EditText renbao_fresh_beitoubao_phone;
    private EditText renbao_fresh_beitoubao_car;
    EditText renbao_fresh_beitoubao_yundan;//运单
    private EditText renbao_fresh_baoxian_baoe;
    private EditText renbao_fresh_huowu_shuliang;
    private EditText renbao_fresh_huowu_zhongliang;
    private EditText renbao_fresh_huowu_name;
    private TextView renbao_fresh_huowu_baozhuang;
    private EditText renbao_fresh_huowu_jiazhi;
    private TextView renbao_fresh_yunshu_fangshi;
    private TextView renbao_fresh_yunshu_qiyun;
    private TextView renbao_fresh_yunshu_mudi;
    private EditText renbao_fresh_huowu_beizhu;
    private TextView renbao_fresh_yunshu_date;

    private TextView renbao_fresh_yunshu_zhongzhuandi;
    private ImageView renbao_fresh_choice_guoshu_iv;
    private ImageView renbao_fresh_choice_lengdong_iv;
    private ImageView renbao_fresh_beitoubao_type_company_iv;
    private ImageView renbao_fresh_beitoubao_type_geren_iv;
    private ImageView renbao_fresh_yuedu_iv;
    private TextView renbao_fresh_baofei_money;

    TextView renbao_fresh_feilv;

    /**
     * Terms-agreement state, toggled by renbao_fresh_yuedu_rl: -1 means not agreed, 1 means
     * agreed; ordering needs 1.
     */
    public int tongyi = -1;
    /**
     * Pay method recorded by getHttpParams when it is called from the pay path (bool false).
     */
    int pay_type = -1;
    public int type_huowu = 1;//货物类别 1：果蔬 2：冷冻

    /**
     * Chooses insuranceUserType in getHttpParams: type 1 sends "201", any other value sends "100".
     */
    int beitoubaoren_type = 1;//1：企业 2：个人
    /**
     * Pay dialog; this fragment is its listener for onPayForment and onPayInsCoup.
     */
    SelectPayDialog spd;

    Subscription subscribe;
    InsBaozhuangDialog ibd;
    InsYunShuTypeDialog iystd;
    /**
     * Empty City handed to CitySelectActivity for every pick; the chosen city comes back in the
     * result Intent instead.
     */
    private City mCity;
    private City qiyunCity;
    private City mudiCity;
    private City zhongzhuanCity;
    /**
     * True once the matching pick includes a city or district, not just a province; FormValidation
     * requires qiyun and mudi.
     */
    boolean qiyun, mudi, zhongzhuan;

    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance_renbao_fresh;
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the presenter for the insurance rate before the form is used.
        getPresenter().FindInsRate();
        // All four City objects start non-null, so getHttpParams can read their fields even if no
        // pick was ever made.
        mCity = new City();
        qiyunCity = new City();
        mudiCity = new City();
        zhongzhuanCity = new City();
        // Listens on RxBus for EventBusEntity; only "FreshInsSuccess" events that carry a
        // OneKeyIns prefill the form.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity o) {
                if (o.getMsg().equals("FreshInsSuccess")&&o.getOki()!=null){
                    OneKeyIns oki = o.getOki();
                    renbao_fresh_beitoubao_yundan.setText(oki.getOrder_no());
                    renbao_fresh_beitoubao_car.setText(oki.getCar_no());
                    renbao_fresh_huowu_zhongliang.setText(oki.getWeight());
                    renbao_fresh_huowu_name.setText(oki.getGoods_type());
                    renbao_fresh_yunshu_qiyun.setText(oki.getSend_address());
                    renbao_fresh_yunshu_mudi.setText(oki.getReceive_address());
                    qiyunCity.setProvince(oki.getSend_provice());
                    qiyunCity.setCity(oki.getSend_city());
                    qiyunCity.setDistrict(oki.getSend_district());
                    // Counts as a city-level origin only when the event's send city is non-empty,
                    // matching the rule used for manual picks.
                    qiyun=!oki.getSend_city().equals("");
                    mudiCity.setProvince(oki.getReceive_provice());
                    mudiCity.setCity(oki.getReceive_city());
                    mudiCity.setDistrict(oki.getReceive_district());
                    mudi=!oki.getReceive_city().equals("");
                    // Drops the last two characters of the order date before showing it, so the
                    // text fits what the date field holds elsewhere.
                    renbao_fresh_yunshu_date.setText(oki.getOrder_data().substring(0,oki.getOrder_data().length()-2));
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        TextView renbao_fresh_toubao_name = (TextView) get(R.id.renbao_fresh_toubao_name);
        // Policyholder name and phone come from stored user parameters and default to "" when
        // absent.
        renbao_fresh_toubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        TextView renbao_fresh_toubao_phone = (TextView) get(R.id.renbao_fresh_toubao_phone);
        renbao_fresh_toubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));

        renbao_fresh_beitoubao_name = (EditText) get(R.id.renbao_fresh_beitoubao_name);
        renbao_fresh_beitoubao_phone = (EditText) get(R.id.renbao_fresh_beitoubao_phone);
        // The insured party is prefilled with the same stored name and phone, and the user can
        // then edit them.
        renbao_fresh_beitoubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        renbao_fresh_beitoubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));


        renbao_fresh_beitoubao_car = (EditText) get(R.id.renbao_fresh_beitoubao_car);
        renbao_fresh_beitoubao_yundan = (EditText) get(R.id.renbao_fresh_beitoubao_yundan);
        renbao_fresh_baoxian_baoe = (EditText) get(R.id.renbao_fresh_baoxian_baoe);

        renbao_fresh_huowu_shuliang = (EditText) get(R.id.renbao_fresh_huowu_shuliang);
        renbao_fresh_huowu_zhongliang = (EditText) get(R.id.renbao_fresh_huowu_zhongliang);
        renbao_fresh_huowu_name = (EditText) get(R.id.renbao_fresh_huowu_name);
        renbao_fresh_huowu_baozhuang = (TextView) get(R.id.renbao_fresh_huowu_baozhuang);
        // The packaging dialog is bound to its TextView; its code field is later sent as packCode.
        ibd = new InsBaozhuangDialog(getActivity(), renbao_fresh_huowu_baozhuang);
        renbao_fresh_huowu_jiazhi = (EditText) get(R.id.renbao_fresh_huowu_jiazhi);
        renbao_fresh_yunshu_fangshi = (TextView) get(R.id.renbao_fresh_yunshu_fangshi);
        // The transport-type dialog is bound the same way; its code is sent as transportType.
        iystd = new InsYunShuTypeDialog(getActivity(), renbao_fresh_yunshu_fangshi);
        renbao_fresh_yunshu_qiyun = (TextView) get(R.id.renbao_fresh_yunshu_qiyun);
        renbao_fresh_yunshu_mudi = (TextView) get(R.id.renbao_fresh_yunshu_mudi);
        renbao_fresh_huowu_beizhu = (EditText) get(R.id.renbao_fresh_huowu_beizhu);

        //运输信息
        renbao_fresh_yunshu_date = (TextView) get(R.id.renbao_fresh_yunshu_date);
        renbao_fresh_yunshu_zhongzhuandi = (TextView) get(R.id.renbao_fresh_yunshu_zhongzhuandi);

        RelativeLayout renbao_fresh_guoshu_rl = (RelativeLayout) get(R.id.renbao_fresh_guoshu_rl);
        RelativeLayout renbao_fresh_guoshu_rl2 = (RelativeLayout) get(R.id.renbao_fresh_guoshu_rl2);
        renbao_fresh_choice_guoshu_iv = (ImageView) get(R.id.renbao_fresh_choice_guoshu_iv);
        renbao_fresh_choice_lengdong_iv = (ImageView) get(R.id.renbao_fresh_choice_lengdong_iv);
        RelativeLayout renbao_fresh_beitoubao_type_company_rl = (RelativeLayout) get(R.id.renbao_fresh_beitoubao_type_company_rl);
        renbao_fresh_beitoubao_type_company_iv = (ImageView) get(R.id.renbao_fresh_beitoubao_type_company_iv);

        RelativeLayout renbao_fresh_beitoubao_type_company_rl2 = (RelativeLayout) get(R.id.renbao_fresh_beitoubao_type_company_rl2);
        renbao_fresh_beitoubao_type_geren_iv = (ImageView) get(R.id.renbao_fresh_beitoubao_type_geren_iv);

        final TextView renbao_fresh_jibenxian = (TextView) get(R.id.renbao_fresh_jibenxian);
        final ImageView renbao_fresh_jibenxian_iv = (ImageView) get(R.id.renbao_fresh_jibenxian_iv);
        final TextView renbao_fresh_mianpe = (TextView) get(R.id.renbao_fresh_mianpe);
        final ImageView renbao_fresh_mianpe_iv = (ImageView) get(R.id.renbao_fresh_mianpe_iv);
        renbao_fresh_feilv = (TextView) get(R.id.renbao_fresh_feilv);
        // Shows the rate text right away, before any rate reply arrives.
        renbao_fresh_feilv.setText(feilv_tv);
        RelativeLayout renbao_fresh_yuedu_rl = (RelativeLayout) get(R.id.renbao_fresh_yuedu_rl);
        renbao_fresh_yuedu_iv = (ImageView) get(R.id.renbao_fresh_yuedu_iv);
        TextView renbao_fresh_yuedu_tv2 = (TextView) get(R.id.renbao_fresh_yuedu_tv2);
        renbao_fresh_baofei_money = (TextView) get(R.id.renbao_fresh_baofei_money);
        TextView renbao_fresh_baofei_btn = (TextView) get(R.id.renbao_fresh_baofei_btn);

        renbao_fresh_baoxian_baoe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text that LhjUtlis.isMoney accepts is mirrored and priced;
                // anything else clears the goods value and resets the premium to "0.00".
                if (!s.toString().equals("") && LhjUtlis.isMoney(s.toString())) {
                    // The equality check stops an endless loop: setting the goods value fires its
                    // watcher, which then finds the same text here and does not set it back.
                    if (!renbao_fresh_huowu_jiazhi.getText().toString().equals(s.toString())) {
                        renbao_fresh_huowu_jiazhi.setText(s.toString());
                    }
                    // Example: sum insured "10" gives 10 × 10000 × 0.00018 = 18, which
                    // LhjUtlis.MoneyCeil formats as the premium.
                    renbao_fresh_baofei_money.setText("" + LhjUtlis.MoneyCeil(Double.valueOf(renbao_fresh_baoxian_baoe.getText().toString()) * 10000 * feilv));
                } else {
                    // Clears the goods value only when it is not already empty, which avoids
                    // firing its watcher again for nothing.
                    if (!renbao_fresh_huowu_jiazhi.getText().toString().equals("")) {
                        renbao_fresh_huowu_jiazhi.setText("");
                    }
                    renbao_fresh_baofei_money.setText("0.00");
                }
            }
        });
        renbao_fresh_huowu_jiazhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the sum-insured watcher: a valid goods value is copied into the sum
                // insured, so the two fields always match.
                if (!s.toString().equals("") && LhjUtlis.isMoney(s.toString())) {
                    if (!renbao_fresh_baoxian_baoe.getText().toString().equals(s.toString())) {
                        renbao_fresh_baoxian_baoe.setText(s.toString());
                    }
                    renbao_fresh_baofei_money.setText("" + LhjUtlis.MoneyCeil(Double.valueOf(renbao_fresh_baoxian_baoe.getText().toString()) * 10000 * feilv));
                } else {
                    if (!renbao_fresh_baoxian_baoe.getText().toString().equals("")) {
                        renbao_fresh_baoxian_baoe.setText("");
                    }
                    renbao_fresh_baofei_money.setText("0.00");
                }
            }
        });

        // Passes the class name to the pay dialog; the callbacks below are its listener.
        spd = new SelectPayDialog(getActivity(), getClass().getName());
        spd.setOnPhotoDialogClickListener(this);

        /*计算基本险是否超过3行*/
        ViewTreeObserver vto2 = renbao_fresh_jibenxian.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the check runs once, on the first layout pass that
                // gives the view a width.
                renbao_fresh_jibenxian.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Approximates three lines as three times the view width, then compares that with
                // the single-line pixel width of the whole text.
                double v = renbao_fresh_jibenxian.getWidth() * 3;
                double textWidth = renbao_fresh_jibenxian.getPaint().measureText(renbao_fresh_jibenxian.getText().toString());
                // Example: a 300 px wide view allows 900 px; text measuring 1000 px gets the
                // expand icon and the tap-to-toggle behaviour.
                if (textWidth > v) {
                    renbao_fresh_jibenxian_iv.setVisibility(View.VISIBLE);
                    renbao_fresh_jibenxian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           // flag2 records whether the text is expanded: expanding lifts maxLines
                           // to 99 and hides the icon, and collapsing goes back to 3 lines.
                           if (!flag2){
                               renbao_fresh_jibenxian_iv.setVisibility(View.GONE);
                               renbao_fresh_jibenxian.setMaxLines(99);
                               flag2=true;
                           }else {
                               renbao_fresh_jibenxian_iv.setVisibility(View.VISIBLE);
                               renbao_fresh_jibenxian.setMaxLines(3);
                               flag2=false;
                           }
                        }
                    });
                } else {
                    renbao_fresh_jibenxian_iv.setVisibility(View.GONE);
                }
            }
        });
        /*计算免赔额是否超过5行*/
        ViewTreeObserver vto = renbao_fresh_mianpe.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                renbao_fresh_mianpe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Same check for the deductible text, with a five-line budget of width × 5.
                double v = renbao_fresh_mianpe.getWidth() * 5;
                double textWidth = renbao_fresh_mianpe.getPaint().measureText(renbao_fresh_mianpe.getText().toString());
                if (textWidth > v) {
                    renbao_fresh_mianpe_iv.setVisibility(View.VISIBLE);
                    renbao_fresh_mianpe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // flag1 tracks the expanded state of the deductible text in the same
                            // way flag2 does for the basic cover text.
                            if (!flag1){
                                renbao_fresh_mianpe_iv.setVisibility(View.GONE);
                                renbao_fresh_mianpe.setMaxLines(99);
                                flag1=true;
                            }else {
                                renbao_fresh_mianpe_iv.setVisibility(View.VISIBLE);
                                renbao_fresh_mianpe.setMaxLines(5);
                                flag1=false;
                            }
                        }
                    });
                } else {
                    renbao_fresh_mianpe_iv.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     * flag guards against submitting twice and is set by getHttpParams; flag1 and flag2 hold the
     * expand states of the two long texts.
     */
    boolean flag,flag1,flag2;
    @Override
    public void setListener() {
        super.setListener();
        // A single onClick handles every control listed here, and it tells them apart by view id.
        setOnClickListener(this,
                R.id.renbao_fresh_yunshu_date,
                R.id.renbao_fresh_yunshu_zhongzhuandi, R.id.renbao_fresh_yunshu_mudi,
                R.id.renbao_fresh_yunshu_qiyun, R.id.renbao_fresh_choice_zhongherl,
                R.id.renbao_fresh_yuedu_rl,R.id.renbao_fresh_guoshu_rl,R.id.renbao_fresh_guoshu_rl2,
                R.id.renbao_fresh_yuedu_tv2,R.id.renbao_fresh_baofei_btn,
                R.id.renbao_fresh_huowu_baozhuang,R.id.renbao_fresh_beitoubao_type_company_rl,
                R.id.renbao_fresh_beitoubao_type_company_rl2,R.id.renbao_fresh_yunshu_fangshi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 111, 222 and 333 are the origin, destination and transfer-point pickers
        // started in onClick.
        if ((requestCode == 111 || requestCode == 222 || requestCode == 333) && resultCode == Activity.RESULT_OK) {
            // Builds the label "Province-City-District" from the parts that are non-empty.
            StringBuffer sb =new StringBuffer();
            switch (requestCode){
                case 111:
                    // Replaces the whole origin City, so getHttpParams sends the picked province,
                    // city and district.
                    qiyunCity = data.getParcelableExtra("city");
                    // A province alone leaves qiyun false, and a city or district then sets it
                    // true. Example: province only gives the label "P" and fails validation with
                    // "must reach city level".
                    if (!TextUtils.isEmpty(qiyunCity.getProvince())) {
                        sb.append( qiyunCity.getProvince());
                        qiyun=false;
                    }
                    // If the province is empty but the city is not, the label starts with "-", yet
                    // qiyun is still true.
                    if (!TextUtils.isEmpty(qiyunCity.getCity())) {
                        sb.append("-"+qiyunCity.getCity());
                        qiyun=true;
                    }
                    if (!TextUtils.isEmpty(qiyunCity.getDistrict())) {
                        sb.append("-"+qiyunCity.getDistrict());
                        qiyun=true;
                    }
                    renbao_fresh_yunshu_qiyun.setText(sb.toString());
                    break;
                case 222:
                    mudiCity = data.getParcelableExtra("city");
                    if (!TextUtils.isEmpty(mudiCity.getProvince())) {
                        sb.append( mudiCity.getProvince());
                        mudi=false;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getCity())) {
                        sb.append("-"+mudiCity.getCity());
                        mudi=true;
                    }
                    if (!TextUtils.isEmpty(mudiCity.getDistrict())) {
                        sb.append("-"+mudiCity.getDistrict());
                        mudi=true;
                    }
                    renbao_fresh_yunshu_mudi.setText(sb.toString());

                    break;
                case 333:
                    zhongzhuanCity = data.getParcelableExtra("city");
                    if (!TextUtils.isEmpty(zhongzhuanCity.getProvince())) {
                        sb.append( zhongzhuanCity.getProvince());
                        zhongzhuan=false;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getCity())) {
                        sb.append("-"+zhongzhuanCity.getCity());
                        zhongzhuan=true;
                    }
                    if (!TextUtils.isEmpty(zhongzhuanCity.getDistrict())) {
                        sb.append("-"+zhongzhuanCity.getDistrict());
                        zhongzhuan=true;
                    }
                    renbao_fresh_yunshu_zhongzhuandi.setText(sb.toString());

                    break;
            }
        }
        // Coupon screen result; a coupon is applied only when resultCode is 188 and the Intent
        // carries ins_coup_info.
        if (requestCode == 444 && resultCode == 188) {
            // These TextViews belong to the pay dialog and were stored by onPayInsCoup, so they
            // may still be null if that never ran.
            if (data != null&& data.getSerializableExtra("ins_coup_info")!=null) {
                cInfo = (InsuranceCoupInfo) data.getSerializableExtra("ins_coup_info");
                if (desc!=null){
                    // Coupon type "1" shows the voucher label and "2" shows the discount label;
                    // any other type shows nothing.
                    desc.setText(cInfo.getType().equals("1")? "抵用券":cInfo.getType().equals("2")?"折扣券":"");
                }
                if (coupMoney!=null){
                    coupMoney.setText("-"+cInfo.getCoupons_menoy());
                }
                if (baofei!=null){
                    baofei.setText(renbao_fresh_baofei_money.getText().toString());
                }
                if (payMoney!=null){
                    // Amount to pay is the premium minus the coupon money, through MoneyCeil; an
                    // empty coupon amount leaves the full premium. Example: 18.00 − 5 gives
                    // MoneyCeil(13.0).
                    payMoney.setText(cInfo.getCoupons_menoy().equals("") ? renbao_fresh_baofei_money.getText().toString() :
                            "" + LhjUtlis.MoneyCeil(Double.valueOf(renbao_fresh_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())));
                }
            } else {
                JLog.e(requestCode + "===" + resultCode);
            }
        }
    }

    /**
     * Copies the form's premium into both amount fields of the pay dialog.
     */
    public void setMoney() {
        ((TextView) spd.findViewById(R.id.pay_ins_baofei_rl_tv)).setText(renbao_fresh_baofei_money.getText().toString());
        ((TextView) spd.findViewById(R.id.pay_ins_money_rl_tv)).setText(renbao_fresh_baofei_money.getText().toString());
    }

    /**
     * Drops the chosen coupon and resets the pay dialog's coupon labels and amounts to their
     * defaults.
     */
    public void clearcoup(){
        cInfo=null;
        if (desc!=null){
            desc.setText("");
        }
        if (coupMoney!=null){
            coupMoney.setText("使用卡券");
        }
        if (payMoney!=null){
            payMoney.setText("0");
        }
        if (baofei!=null){
            baofei.setText("0");
        }
    }

    @Override
    public void onPayForment(int type) {
        HttpParams params = new HttpParams();
        // Reads the guard before getHttpParams sets it: when it was already set, getHttpParams
        // only shows a toast, and this call stops before ordering.
        boolean submitting = flag;
        getHttpParams(params, type,false);
        if (submitting)
            return;
        // Tells the presenter whether a coupon is attached, so the order can be placed with or
        // without it.
        getPresenter().publicOrder(params, cInfo != null);
    }

    /**
     * Pay-dialog views stored by onPayInsCoup so that onActivityResult and clearcoup can update
     * them later.
     */
    public TextView baofei,desc,coupMoney,payMoney;
    /**
     * The coupon chosen on the coupon screen, or null when none is chosen; getHttpParams uses it
     * to reduce insuranceCost.
     */
    public InsuranceCoupInfo cInfo;
    @Override
    public void onPayInsCoup(TextView baofei, TextView desc, TextView coupMoney, TextView payMoney) {
        // Keeps the dialog's views before launching, because the result comes back later through
        // onActivityResult with request code 444.
        this.desc=desc;
        this.coupMoney=coupMoney;
        this.payMoney=payMoney;
        this.baofei=baofei;
        Intent intent = new Intent(getActivity(), InsuranceCouponActivity.class);
        intent.putExtra("type","");
        // The coupon screen receives the current premium text.
        intent.putExtra("baofei",renbao_fresh_baofei_money.getText().toString());
        startActivityForResult(intent, 444);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.renbao_fresh_beitoubao_type_company_rl:
                // The company and individual rows act as a radio pair; a tap does something only
                // when it changes the selection.
                if (beitoubaoren_type==2){
                    beitoubaoren_type=1;
                    renbao_fresh_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_ok);
                    renbao_fresh_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.renbao_fresh_beitoubao_type_company_rl2:
                if (beitoubaoren_type==1){
                    beitoubaoren_type=2;
                    renbao_fresh_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_no);
                    renbao_fresh_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            // Cargo category pair: 1 and 2 switch the checkmarks and later choose the goods type
            // codes in getHttpParams.
            case R.id.renbao_fresh_guoshu_rl:
                if (type_huowu == 2) {
                    type_huowu = 1;
                    renbao_fresh_choice_guoshu_iv.setImageResource(R.drawable.ins_check_ok);
                    renbao_fresh_choice_lengdong_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.renbao_fresh_guoshu_rl2:
                if (type_huowu == 1) {
                    type_huowu = 2;
                    renbao_fresh_choice_guoshu_iv.setImageResource(R.drawable.ins_check_no);
                    renbao_fresh_choice_lengdong_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            case R.id.renbao_fresh_huowu_baozhuang:
                ibd.show();
                break;
            case R.id.renbao_fresh_yunshu_fangshi:
                iystd.show();
                break;
            case R.id.renbao_fresh_yunshu_qiyun:
                // The request code tells onActivityResult which field the picked city belongs to.
                CitySelectActivity.luanchActivity(this, mCity, 111, 1);
                break;
            case R.id.renbao_fresh_yunshu_mudi:
                CitySelectActivity.luanchActivity(this, mCity, 222, 1);
                break;
            case R.id.renbao_fresh_yunshu_date:
                // The date picker writes its result straight into the departure date field.
                TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String str) {
                        renbao_fresh_yunshu_date.setText(str);
                    }
                }, LhjUtlis.sdf5.format(new Date(System.currentTimeMillis() + 30 * 60 * 1000)), "2099-12-1 15:20");
                timeSelector.show();
                break;
            case R.id.renbao_fresh_yunshu_zhongzhuandi:
                CitySelectActivity.luanchActivity(this, mCity, 333, 1);
                break;
            case R.id.renbao_fresh_yuedu_rl:
                // Toggles agreement between -1 and 1 and swaps the checkbox image to match.
                if (tongyi == -1) {
                    tongyi = 1;
                    renbao_fresh_yuedu_iv.setImageResource(R.drawable.ins_check_ok);
                } else {
                    tongyi = -1;
                    renbao_fresh_yuedu_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.renbao_fresh_yuedu_tv2:
                AboutActivity.luanchActivity(getActivity(), 5);
                break;
            case R.id.renbao_fresh_baofei_btn:
                // The form is validated first; an agreement toast appears only when every field
                // passes.
                if (FormValidation()) {
                    // Only with the terms accepted does the presenter's isHaveMonthly run; nothing
                    // is submitted from here directly.
                    if (tongyi == 1) {
                        getPresenter().isHaveMonthly();
                    } else {
                        JUtils.Toast("未同意条款");
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean FormValidation() {
        // This local flag hides the submission-guard field, so validation never touches the guard.
        boolean flag = false;
        // Checks run in order, and the first failure shows its toast and returns false, so only
        // one message appears per tap.
        if (TextUtils.isEmpty(renbao_fresh_beitoubao_name.getText().toString())) {
            JUtils.Toast("被投保人姓名必填");
        } else if (TextUtils.isEmpty(renbao_fresh_beitoubao_phone.getText().toString())) {
            JUtils.Toast("被投保人手机号必填");
        } else if (!IsPhoneUtil.isMobileNO(renbao_fresh_beitoubao_phone.getText().toString())) {
            JUtils.Toast("请填写正确的被投保人手机号");
        } else if (TextUtils.isEmpty(renbao_fresh_beitoubao_car.getText().toString())) {
            JUtils.Toast("被投保人车牌号必填");
        } else if (TextUtils.isEmpty(renbao_fresh_beitoubao_yundan.getText().toString())) {
            JUtils.Toast("被投保人运单号必填");
        } else if (TextUtils.isEmpty(renbao_fresh_baoxian_baoe.getText().toString()) || !LhjUtlis.isMoney(renbao_fresh_baoxian_baoe.getText().toString())) {
            JUtils.Toast("保额填写错误");
        } else if (Double.valueOf(renbao_fresh_baoxian_baoe.getText().toString()) * 10000 > 1500000 || Double.valueOf(renbao_fresh_baoxian_baoe.getText().toString()) * 10000 < 50000) {
            JUtils.Toast("保额最低5万，最高150万");
        } else if (TextUtils.isEmpty(renbao_fresh_huowu_shuliang.getText().toString())) {
            JUtils.Toast("货物数量必填");
        } else if (TextUtils.isEmpty(renbao_fresh_huowu_zhongliang.getText().toString())) {
            JUtils.Toast("货物重量必填");
        } else if (TextUtils.isEmpty(renbao_fresh_huowu_name.getText().toString())) {
            JUtils.Toast("货物名称必填");
        } else if (TextUtils.isEmpty(renbao_fresh_huowu_baozhuang.getText().toString())) {
            JUtils.Toast("请选择货物包装");
        } else if (TextUtils.isEmpty(renbao_fresh_huowu_jiazhi.getText().toString()) || !LhjUtlis.isMoney(renbao_fresh_huowu_jiazhi.getText().toString())) {
            JUtils.Toast("货物价值填写错误");
        } else if (Double.valueOf(renbao_fresh_huowu_jiazhi.getText().toString()) * 10000 > 1500000) {
            JUtils.Toast("货物价值最高150万");
        } else if (TextUtils.isEmpty(renbao_fresh_yunshu_fangshi.getText().toString())) {
            JUtils.Toast("请选择运输方式");
        } else if (TextUtils.isEmpty(renbao_fresh_yunshu_qiyun.getText().toString())) {
            JUtils.Toast("请选择运输起运点");
        } else if (!qiyun){
            JUtils.Toast("运输起运点必须到城市");
        } else if (TextUtils.isEmpty(renbao_fresh_yunshu_mudi.getText().toString())) {
            JUtils.Toast("请选择运输目的点");
        } else if (!mudi) {
            JUtils.Toast("运输目的点必须到城市");
        } else if (TextUtils.isEmpty(renbao_fresh_yunshu_date.getText().toString())) {
            JUtils.Toast("请选择运输起运日期");
        } else if (LhjUtlis.str2Date(renbao_fresh_yunshu_date.getText().toString()) == null) {
            JUtils.Toast("运输起运日期异常，请重新选择");
        } else if (!LhjUtlis.eqDatetime(LhjUtlis.str2Date(renbao_fresh_yunshu_date.getText().toString()), new Date())) {
            JUtils.Toast("投保超时，请修改运输起运日期");
        } else flag = true;
        return flag;
    }

    /**
     * Fills params with the order fields; bool false is the pay path (coupon deducted, pay_type
     * recorded), and bool true always sends the full premium.
     */
    public void getHttpParams(HttpParams params, int type, boolean bool) {
        // A second call after the guard is set only shows the duplicate-submission toast and adds
        // no parameters.
        if (flag){
            JUtils.Toast("请勿重复提交保单");
        }else {
            // The guard is set before any parameters are built; nothing shown in this class clears
            // it again.
            flag=true;

            if (!bool){
                pay_type=type;
                // The coupon is deducted only when one is selected and its amount is non-empty.
                // Example: premium 18.00 with coupon 5 sends MoneyCeil(13.0).
                if (cInfo != null &&!cInfo.getCoupons_menoy().equals("")) {
                    params.put("insuranceCost",""+LhjUtlis.MoneyCeil(Double.valueOf(renbao_fresh_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())));
                } else {
                    params.put("insuranceCost",renbao_fresh_baofei_money.getText().toString());
                }
            }else {
                params.put("insuranceCost",renbao_fresh_baofei_money.getText().toString());
            }
            params.put("userId", UserManager.newInstance().getUserId());
            params.put("insuranceCompany", "PICC");
            params.put("userType", "company");
            // Company (1) maps to "201", and individual maps to "100".
            params.put("insuranceUserType", beitoubaoren_type == 1 ? "201" : "100");
            params.put("billData",LhjUtlis.sdf3.format(new Date()));
            params.put("insuranceName", renbao_fresh_beitoubao_name.getText().toString().trim());
            params.put("insuranceType", "ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c");
            params.put("orderNo", renbao_fresh_beitoubao_yundan.getText().toString().trim());
            // Appends ":00" to the picked date text to form the send time.
            params.put("sendData", renbao_fresh_yunshu_date.getText().toString()+":00");
            params.put("sendProvice", qiyunCity.getProvince());
            params.put("sendCity",qiyunCity.getCity());
            params.put("sendDistrict", qiyunCity.getDistrict());
            params.put("sendAddress", renbao_fresh_yunshu_qiyun.getText().toString());
            params.put("receiveProvice",mudiCity.getProvince());
            params.put("receiveCity",mudiCity.getCity());
            params.put("receiveDistrict",mudiCity.getDistrict());
            params.put("receiveAddress",renbao_fresh_yunshu_mudi.getText().toString());
            params.put("goodsName", renbao_fresh_huowu_name.getText().toString().trim());
            params.put("insuranceMobile", renbao_fresh_beitoubao_phone.getText().toString());
            params.put("insuranceRate", feilv_no);
            params.put("packCode", ibd.code);
            params.put("packCodeName", renbao_fresh_huowu_baozhuang.getText().toString());
            // Value × 10000 is rounded to cents, then long division by 100 drops the cents.
            // Example: "1.23456" → 12345.6 × 100 = 1234560 → 12345.
            params.put("goodsCost", (long)(Math.round(Double.valueOf(renbao_fresh_huowu_jiazhi.getText().toString())*10000*100))/100+"");
            params.put("amount", renbao_fresh_huowu_shuliang.getText().toString().trim());
            params.put("weight", renbao_fresh_huowu_zhongliang.getText().toString().trim());
            params.put("carNo", renbao_fresh_beitoubao_car.getText().toString().trim());
            params.put("transportType", iystd.code);
            params.put("TransportTypeName", renbao_fresh_yunshu_fangshi.getText().toString());
            // Same conversion for the sum insured, so the amount is sent as a whole number of
            // currency units.
            params.put("insuranceMoney", (long)(Math.round(Double.valueOf(renbao_fresh_baoxian_baoe.getText().toString())*10000*100))/100+"");
            // The cargo category chooses the big-type code, small-type code and goods-type name
            // together, so the three always agree.
            params.put("goodsTypeBig", type_huowu==1?"CD025":"CD024");
            params.put("goodsTypeSmall", type_huowu==1?"CD025-7":"CD024-1");
            params.put("goodsType", type_huowu==1?"生鲜果蔬(非冷冻冷藏)":"生鲜食品、蔬菜、水果(冷冻类)");
            params.put("remarks", renbao_fresh_huowu_beizhu.getText().toString());
        }
    }

}
