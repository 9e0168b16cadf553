/*
 * A form for buying cargo insurance on fresh goods: it collects the insured party, cargo, route
 * and start time, and shows a premium that is recomputed live from the sum insured and the rate of
 * the selected cargo type. type_huowu is shared state that picks the rate, the rate text, the
 * hints and the caps that FormValidation enforces. Route fields are filled either by
 * CitySelectActivity results or by an RxBus prefill event, and both set the qiyun and mudi flags.
 * The submit button runs FormValidation and then the presenter's isHaveMonthly. The
 * SelectPayDialog listener later calls back onPayForment, which builds request parameters in
 * getHttpParams and passes them to publicOrder, or onPayInsCoup, which opens the coupon picker
 * that onActivityResult answers.
 */
package com.lorvotix.wl.fragment.insurance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Implements both the view click listener and the SelectPayDialog listener, so the same instance
 * handles taps on its own views and the pay dialog's callbacks for paying or choosing a coupon.
 */
@RequiresPresenter(InsuranceZhongAnFreshPresenter.class)
public class InsuranceZhongAnFreshFragment extends BeamFragment<InsuranceZhongAnFreshPresenter> implements View.OnClickListener, SelectPayDialog.OnPhotoDialogClickListener {

    private TextView zhongan_fresh_yunshu_qiyun;
    private TextView zhongan_fresh_yunshu_mudi;
    private TextView zhongan_fresh_yunshu_date;
    private TextView zhongan_fresh_yunshu_zhongzhuandi;
    private TextView zhongan_fresh_yunshu_fangshi;
    /**
     * Shows the rate text of the selected cargo type: feilv2_tv for type 1, set in initView and in
     * onClick, and feilv_tv for type 2, set in onClick.
     */
    TextView zhongan_fresh_feilv;
    private ImageView zhongan_fresh_choice_guoshu_iv;
    private ImageView zhongan_fresh_choice_lengdong_iv;
    public int type_huowu = 1;//1:生鲜农副类(非冷冻冷藏),2:冷链冷藏类

    public int type_fapiao = -1;//1:需要电子发票，-1:不需要
    private TextView zhongan_fresh_dzfp_tv2;
    private ImageView zhongan_fresh_dzfp_iv;

    public int tongyi = -1;//是否同意
    private ImageView zhongan_fresh_yuedu_iv;
    private TextView zhongan_fresh_baofei_money;
    //投保
    private EditText zhongan_fresh_beitoubao_name;
    private EditText zhongan_fresh_beitoubao_phone;
    private EditText zhongan_fresh_beitoubao_car;
    private EditText zhongan_fresh_beitoubao_yundan;
    //保险
    private EditText zhongan_fresh_baoxian_baoe;
    //货物
    private EditText zhongan_fresh_huowu_shuliang;
    private EditText zhongan_fresh_huowu_zhongliang;
    private EditText zhongan_fresh_huowu_name;
    private TextView zhongan_fresh_huowu_baozhuang;
    private EditText zhongan_fresh_huowu_jiazhi;
    private EditText zhongan_fresh_huowu_beizhu;
    /**
     * These flags record whether the chosen start, transfer and destination places reach city
     * level. FormValidation refuses submission while qiyun or mudi is false, even when the route
     * text is filled in.
     */
    boolean qiyun;
    boolean zhongzhuan;
    boolean mudi;
    /**
     * mCity is passed unchanged to every CitySelectActivity launch. The other three City objects
     * are replaced by picker results, and getHttpParams reads their province, city and district
     * parts.
     */
    private City mCity;
    private City qiyunCity;
    private City mudiCity;
    private City zhongzhuanCity;
    /**
     * Holds the RxBus subscription created in initData so that onDestroy can release it.
     */
    Subscription subscribe;
    /**
     * Both dialogs are built with the TextView that shows the chosen label. Their code fields are
     * read by getHttpParams as packCode and transportType.
     */
    InsBaozhuangDialog baozhuangDialog;
    InsYunShuTypeDialog iystd;
    ScrollView zhongan_fresh_sv;
    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance_zhongan_fresh;
    }

    @Override
    public void initData() {
        super.initData();
        // These two codes are the same sub-category codes that getHttpParams sends as
        // goodsTypeSmall for type_huowu 1 and 2.
        getPresenter().FindInsRate("CD025-7");
        getPresenter().FindInsRate("CD024-1");
        // The City objects start empty, so getHttpParams has objects to read even if no place has
        // been picked.
        mCity = new City();
        qiyunCity = new City();
        mudiCity = new City();
        zhongzhuanCity = new City();
       // Receives every EventBusEntity posted on the shared RxBus. Only events whose message
       // equals "FreshInsSuccess" and that carry a OneKeyIns fill the form. getMsg must be
       // non-null, because equals is called on it.
       subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
                if (event.getMsg().equals("FreshInsSuccess")) {
                    if(event.getOki()!=null){
                        OneKeyIns orderItem=event.getOki();
                        zhongan_fresh_beitoubao_yundan.setText(orderItem.getOrder_no());
                        zhongan_fresh_beitoubao_car.setText(orderItem.getCar_no());
                        zhongan_fresh_huowu_zhongliang.setText(orderItem.getWeight());
                        zhongan_fresh_huowu_name.setText(orderItem.getGoods_type());
                        zhongan_fresh_yunshu_qiyun.setText(orderItem.getSend_address());
                        zhongan_fresh_yunshu_mudi.setText(orderItem.getReceive_address());
                        qiyunCity.setProvince(orderItem.getSend_provice());
                        qiyunCity.setCity(orderItem.getSend_city());
                        qiyunCity.setDistrict(orderItem.getSend_district());
                        // The route only counts as complete when a city is present. An empty city
                        // clears qiyun. getSend_city must be non-null.
                        qiyun=!orderItem.getSend_city().equals("");

                        mudiCity.setProvince(orderItem.getReceive_provice());
                        mudiCity.setCity(orderItem.getReceive_city());
                        mudiCity.setDistrict(orderItem.getReceive_district());
                        // The same rule applies to the destination. An empty city clears mudi.
                        mudi=!orderItem.getReceive_city().equals("");
                        // Shows order_data without its last two characters. order_data therefore
                        // needs at least two characters, or substring throws. getHttpParams later
                        // appends ":00" to whatever this field holds.
                        zhongan_fresh_yunshu_date.setText(orderItem.getOrder_data().substring(0,orderItem.getOrder_data().length()-2));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscribe is assigned only in initData, so initData must have run before the fragment is
        // destroyed.
        if(!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The policyholder labels and the editable insured name and phone are all prefilled from
        // stored user params, with "" as the default when nothing is stored.
        TextView zhongan_fresh_toubao_name = get(R.id.zhongan_fresh_toubao_name);
        zhongan_fresh_toubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        TextView zhongan_fresh_toubao_phone = get(R.id.zhongan_fresh_toubao_phone);
        zhongan_fresh_toubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));
        zhongan_fresh_sv= get(R.id.zhongan_fresh_sv);
        zhongan_fresh_beitoubao_name = get(R.id.zhongan_fresh_beitoubao_name);
        zhongan_fresh_beitoubao_phone = get(R.id.zhongan_fresh_beitoubao_phone);
        zhongan_fresh_beitoubao_name.setText((String) SPHelp.getUserParam("user_name",""));
        zhongan_fresh_beitoubao_phone.setText((String) SPHelp.getUserParam("user_phone_login",""));
        zhongan_fresh_beitoubao_car = get(R.id.zhongan_fresh_beitoubao_car);
        zhongan_fresh_beitoubao_yundan = get(R.id.zhongan_fresh_beitoubao_yundan);
        zhongan_fresh_baoxian_baoe = get(R.id.zhongan_fresh_baoxian_baoe);
        zhongan_fresh_huowu_shuliang = get(R.id.zhongan_fresh_huowu_shuliang);
        zhongan_fresh_huowu_zhongliang = get(R.id.zhongan_fresh_huowu_zhongliang);
        zhongan_fresh_huowu_name = get(R.id.zhongan_fresh_huowu_name);
        zhongan_fresh_huowu_baozhuang = get(R.id.zhongan_fresh_huowu_baozhuang);
        baozhuangDialog = new InsBaozhuangDialog(getActivity(), zhongan_fresh_huowu_baozhuang);
        zhongan_fresh_huowu_jiazhi = get(R.id.zhongan_fresh_huowu_jiazhi);
        zhongan_fresh_yunshu_fangshi = get(R.id.zhongan_fresh_yunshu_fangshi);
        iystd = new InsYunShuTypeDialog(getActivity(),zhongan_fresh_yunshu_fangshi);
        zhongan_fresh_yunshu_qiyun = get(R.id.zhongan_fresh_yunshu_qiyun);
        zhongan_fresh_yunshu_mudi = get(R.id.zhongan_fresh_yunshu_mudi);
        zhongan_fresh_huowu_beizhu = get(R.id.zhongan_fresh_huowu_beizhu);
        zhongan_fresh_yunshu_date = get(R.id.zhongan_fresh_yunshu_date);
        zhongan_fresh_yunshu_zhongzhuandi = get(R.id.zhongan_fresh_yunshu_zhongzhuandi);

        // The starting rate text is feilv2_tv because type_huowu starts at 1.
        zhongan_fresh_feilv=get(R.id.zhongan_fresh_feilv);
        zhongan_fresh_feilv.setText(feilv2_tv);

        RelativeLayout zhongan_fresh_guoshu_rl = get(R.id.zhongan_fresh_guoshu_rl);
        RelativeLayout zhongan_fresh_guoshu_rl2 = get(R.id.zhongan_fresh_guoshu_rl2);
        zhongan_fresh_choice_guoshu_iv = get(R.id.zhongan_fresh_choice_guoshu_iv);
        zhongan_fresh_choice_lengdong_iv = get(R.id.zhongan_fresh_choice_lengdong_iv);
        zhongan_fresh_dzfp_tv2 = get(R.id.zhongan_fresh_dzfp_tv2);
        // The taxpayer number starts from the user's profile. While it is empty, the invoice
        // toggle in onClick refuses to turn on until a number is entered through the dzfp_tv3
        // dialog.
        zhongan_fresh_dzfp_tv2.setText(UserManager.newInstance().getUserInfo().getTaxpayerRegNum());
         RelativeLayout zhongan_fresh_beitoubao_type_company_rl = get(R.id.zhongan_fresh_beitoubao_type_company_rl);
        zhongan_fresh_beitoubao_type_company_iv = get(R.id.zhongan_fresh_beitoubao_type_company_iv);
        RelativeLayout zhongan_fresh_beitoubao_type_company_rl2 = get(R.id.zhongan_fresh_beitoubao_type_company_rl2);
        zhongan_fresh_beitoubao_type_geren_iv = get(R.id.zhongan_fresh_beitoubao_type_geren_iv);
        final TextView zhongan_fresh_jibenxian = get(R.id.zhongan_fresh_jibenxian);
        final ImageView zhongan_fresh_jibenxian_iv = get(R.id.zhongan_fresh_jibenxian_iv);
        final TextView zhongan_fresh_mianpe = get(R.id.zhongan_fresh_mianpe);
        final ImageView zhongan_fresh_mianpe_iv = get(R.id.zhongan_fresh_mianpe_iv);
        RelativeLayout zhongan_fresh_yuedu_rl = get(R.id.zhongan_fresh_yuedu_rl);
        zhongan_fresh_yuedu_iv = get(R.id.zhongan_fresh_yuedu_iv);
        zhongan_fresh_dzfp_iv = get(R.id.zhongan_fresh_dzfp_iv);
        TextView zhongan_fresh_yuedu_tv2 = get(R.id.zhongan_fresh_yuedu_tv2);
        zhongan_fresh_baofei_money = get(R.id.zhongan_fresh_baofei_money);
        TextView zhongan_fresh_baofei_btn = get(R.id.zhongan_fresh_baofei_btn);
        // The sum insured and the goods value mirror each other. Each watcher copies its text into
        // the other field only when the texts differ. setText fires the other watcher, which then
        // sees equal text and stops, so the two watchers do not call each other forever.
        zhongan_fresh_baoxian_baoe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty or non-money input clears the partner field and shows 0.00. Otherwise the
            // premium is MoneyCeil(sum × 10000 × rate) with a floor of 20. For example, 10 at
            // feilv2 0.0003 gives 30, while 5 gives 15 and so shows "20".
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")||!LhjUtlis.isMoney(s.toString())) {
                    if(!zhongan_fresh_huowu_jiazhi.getText().toString().equals("")){
                        zhongan_fresh_huowu_jiazhi.setText("");
                    }
                    zhongan_fresh_baofei_money.setText("0.00");
                }else{
                    if(!zhongan_fresh_huowu_jiazhi.getText().toString().equals(s.toString())){
                        zhongan_fresh_huowu_jiazhi.setText(s.toString());
                    }
                    if(type_huowu==1){
                        // The sum is entered in units of 10000, hence the multiply before the
                        // rate. MoneyCeil is evaluated twice: once for the 20 test and once for
                        // the text.
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2));
                    }else if(type_huowu==2){
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv));
                    }
                }
            }
        });
        // Mirror of the watcher above, driven by the goods value. The premium is still read from
        // the sum-insured field, which by this point holds the same text after the copy.
        zhongan_fresh_huowu_jiazhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")||!LhjUtlis.isMoney(s.toString())) {
                    if(!zhongan_fresh_baoxian_baoe.getText().toString().equals("")){
                        zhongan_fresh_baoxian_baoe.setText("");
                    }
                    zhongan_fresh_baofei_money.setText("0.00");
                }else{
                    if(!zhongan_fresh_baoxian_baoe.getText().toString().equals(s.toString())){
                        zhongan_fresh_baoxian_baoe.setText(s.toString());
                    }
                    if(type_huowu==1){
                        // At type 2 the rate is 0.00035. For example, 100 gives 100 × 10000 ×
                        // 0.00035 = 350.
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2));
                    }else if(type_huowu==2){
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv));
                    }
                }
            }
        });

        // A single pay dialog is created per view, with this fragment as its listener. setMoney
        // later finds its labels by id.
        spd = new SelectPayDialog(getActivity(), getClass().getName());
        spd.setOnPhotoDialogClickListener(this);
        final ViewTreeObserver observer2 = zhongan_fresh_jibenxian.getViewTreeObserver();
        // Width is only known after layout, so this runs on the first global layout and then
        // removes itself. It compares the one-line text width with three times the view width to
        // estimate whether the text exceeds three lines. For example, a 300 px view with text
        // measuring 1000 px exceeds 900, so the arrow shows and taps toggle.
        observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override

            public void onGlobalLayout() {
                ViewTreeObserver obs = zhongan_fresh_jibenxian.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                final double w0 = zhongan_fresh_jibenxian.getWidth() * 3;// 获取宽度
                TextPaint tp = zhongan_fresh_jibenxian.getPaint();
                double w1 = tp.measureText(zhongan_fresh_jibenxian.getText().toString()); // 获取字符串长度
                if (w1 > w0) {
                    zhongan_fresh_jibenxian_iv.setVisibility(View.VISIBLE);
                    zhongan_fresh_jibenxian.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // flag2 tracks whether the text is expanded. 99 lines is effectively
                            // no limit, and 3 must match the multiplier used for w0 above.
                            if (!flag2) {
                                zhongan_fresh_jibenxian_iv.setVisibility(View.GONE);
                                zhongan_fresh_jibenxian.setMaxLines(99);
                                flag2 = true;
                            } else {
                                zhongan_fresh_jibenxian_iv.setVisibility(View.VISIBLE);
                                zhongan_fresh_jibenxian.setMaxLines(3);
                                flag2 = false;
                            }
                        }
                    });
                } else {
                    zhongan_fresh_jibenxian_iv.setVisibility(View.GONE);
                }
            }
        });


        ViewTreeObserver observer = zhongan_fresh_mianpe.getViewTreeObserver();
        // Same collapse logic for the second text, with a five-line estimate, a five-line
        // collapsed state and flag1 as its expanded flag.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override

            public void onGlobalLayout() {
                ViewTreeObserver obs = zhongan_fresh_mianpe.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);//保证只执行一次
                final double w0 = zhongan_fresh_mianpe.getWidth() * 5;// 获取宽度
                TextPaint tp = zhongan_fresh_mianpe.getPaint();
                double  w1 = tp.measureText(zhongan_fresh_mianpe.getText().toString()); // 获取字符串长度
                if (w1 > w0) {
                    zhongan_fresh_mianpe_iv.setVisibility(View.VISIBLE);
                    zhongan_fresh_mianpe.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!flag1) {
                                zhongan_fresh_mianpe_iv.setVisibility(View.GONE);
                                zhongan_fresh_mianpe.setMaxLines(99);

                                flag1 = true;
                            } else {
                                zhongan_fresh_mianpe_iv.setVisibility(View.VISIBLE);
                                zhongan_fresh_mianpe.setMaxLines(5);

                                flag1 = false;
                            }
                        }
                    });
                } else {
                    zhongan_fresh_mianpe_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        // Every id handled in onClick must be registered here, or its case is never reached.
        setOnClickListener(this, R.id.zhongan_fresh_yunshu_date, R.id.zhongan_fresh_yunshu_zhongzhuandi,
                R.id.zhongan_fresh_yunshu_mudi, R.id.zhongan_fresh_yunshu_qiyun, R.id.zhongan_fresh_yuedu_rl,
                R.id.zhongan_fresh_guoshu_rl, R.id.zhongan_fresh_guoshu_rl2,R.id.zhongan_fresh_yuedu_tv2,
                R.id.zhongan_fresh_baofei_btn, R.id.zhongan_fresh_huowu_baozhuang,
                R.id.zhongan_fresh_dzfp_rl,R.id.zhongan_fresh_dzfp_tv3,
                R.id.zhongan_fresh_beitoubao_type_company_rl,R.id.zhongan_fresh_beitoubao_type_company_rl2,R.id.zhongan_fresh_yunshu_fangshi
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11, 22 and 33 come from the start, destination and transfer pickers launched in
        // onClick. Non-empty parts are joined with "-". A province alone sets the flag false,
        // while a city or district sets it true. For example, province P with city C shows "P-C"
        // and sets the flag true. data is assumed non-null on RESULT_OK.
        if (requestCode == 11 || requestCode == 22 || requestCode == 33) {
            if (resultCode == Activity.RESULT_OK) {
                StringBuffer buffer = new StringBuffer();
                switch (requestCode) {
                    case 11:
                        qiyunCity = data.getParcelableExtra("city");
                        if (!TextUtils.isEmpty(qiyunCity.getProvince())) {
                            buffer.append(qiyunCity.getProvince());
                            qiyun = false;
                        }
                        if (!TextUtils.isEmpty(qiyunCity.getCity())) {
                            buffer.append("-" + qiyunCity.getCity());
                            qiyun = true;
                        }
                        if (!TextUtils.isEmpty(qiyunCity.getDistrict())) {
                            buffer.append("-" + qiyunCity.getDistrict());
                            qiyun = true;
                        }
                        zhongan_fresh_yunshu_qiyun.setText(buffer.toString());
                        break;
                    case 22:
                        mudiCity = data.getParcelableExtra("city");
                        if (!TextUtils.isEmpty(mudiCity.getProvince())) {
                            buffer.append(mudiCity.getProvince());
                            mudi = false;
                        }
                        if (!TextUtils.isEmpty(mudiCity.getCity())) {
                            buffer.append("-" + mudiCity.getCity());
                            mudi = true;
                        }
                        if (!TextUtils.isEmpty(mudiCity.getDistrict())) {
                            buffer.append("-" + mudiCity.getDistrict());
                            mudi = true;
                        }
                        zhongan_fresh_yunshu_mudi.setText(buffer.toString());
                        break;
                    case 33:
                        zhongzhuanCity = data.getParcelableExtra("city");
                        if (!TextUtils.isEmpty(zhongzhuanCity.getProvince())) {
                            buffer.append(zhongzhuanCity.getProvince());
                            zhongzhuan = false;
                        }
                        if (!TextUtils.isEmpty(zhongzhuanCity.getCity())) {
                            buffer.append("-" + zhongzhuanCity.getCity());
                            zhongzhuan = true;
                        }
                        if (!TextUtils.isEmpty(zhongzhuanCity.getDistrict())) {
                            buffer.append("-" + zhongzhuanCity.getDistrict());
                            zhongzhuan = true;
                        }
                        zhongan_fresh_yunshu_zhongzhuandi.setText(buffer.toString());
                        break;

                    default:
                        break;
                }
            }

        }
        // Request 44 comes from onPayInsCoup, and result code 188 carries the chosen coupon. Any
        // other result, or a missing coupon, leaves the labels unchanged.
        switch (requestCode) {
            case 44:
                switch (resultCode) {
                    case 188:
                        if (data == null || data.getSerializableExtra("ins_coup_info") == null) {
                            JLog.e(requestCode+"==="+resultCode);
                            break;
                        }
                        // The label fields are the pay dialog views captured in onPayInsCoup, so
                        // each one is null-checked before use.
                        cInfo = (InsuranceCoupInfo) data.getSerializableExtra("ins_coup_info");
                        if (desc != null) {
                            // Type "1" and type "2" get their own labels, and any other type shows
                            // blank.
                            desc.setText(cInfo.getType().equals("1") ? "抵用券" : cInfo.getType().equals("2") ? "折扣券" : "");
                        }
                        if (coupMoney != null) coupMoney.setText("-" + cInfo.getCoupons_menoy());
                        if (baofei != null) baofei.setText(zhongan_fresh_baofei_money.getText().toString());
                        // Amount payable equals the premium minus the coupon, passed through
                        // MoneyCeil. For example, 30 − 5 = 25.
                        if (payMoney != null)
                            payMoney.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())) + "");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current premium into both the premium label and the amount-payable label of the
     * pay dialog, so no coupon discount is shown. spd must already have been created in initView.
     */
    public void setMoney() {
        TextView pay_ins_baofei_rl_tv = (TextView) spd.findViewById(R.id.pay_ins_baofei_rl_tv);
        pay_ins_baofei_rl_tv.setText(zhongan_fresh_baofei_money.getText().toString());
        TextView pay_ins_money_rl_tv = (TextView) spd.findViewById(R.id.pay_ins_money_rl_tv);
        pay_ins_money_rl_tv.setText(zhongan_fresh_baofei_money.getText().toString());
    }

    /**
     * Drops the chosen coupon, so onPayForment reports no coupon and getHttpParams charges the
     * full premium. The dialog labels are reset to their placeholder text.
     */
    public void clearcoup() {
        cInfo = null;
        if (desc != null) {
            desc.setText("");
        }
        if (coupMoney != null) {
            coupMoney.setText("使用卡券");
        }
        if (payMoney != null) {
            payMoney.setText("0");
        }
        if (baofei != null) {
            baofei.setText("0");
        }
    }

    /**
     * Builds parameters with isput false, so any coupon is deducted. The presenter is told whether
     * a coupon is in use, and type is stored as pay_type inside getHttpParams.
     */
    @Override
    public void onPayForment(int type) {
        HttpParams params=new HttpParams();
        getHttpParams(params,type,false);
        getPresenter().publicOrder(params,cInfo!=null);
    }

    SelectPayDialog spd;
    /**
     * cInfo is set by the coupon result in onActivityResult and cleared by clearcoup. The four
     * TextViews belong to the pay dialog and stay null until onPayInsCoup runs.
     */
    public InsuranceCoupInfo cInfo;
    public TextView desc;
    public TextView coupMoney;
    public TextView payMoney;
    public TextView baofei;

    @Override
    public void onPayInsCoup(TextView baofei,TextView desc, TextView coupMoney, TextView payMoney) {
        this.desc = desc;
        this.coupMoney = coupMoney;
        this.payMoney = payMoney;
        this.baofei = baofei;
        Intent intent = new Intent(getActivity(), InsuranceCouponActivity.class);
        intent.putExtra("type", "");
        intent.putExtra("baofei", zhongan_fresh_baofei_money.getText().toString());
        startActivityForResult(intent, 44);

    }
    private ImageView zhongan_fresh_beitoubao_type_company_iv;
    private ImageView zhongan_fresh_beitoubao_type_geren_iv;
    int beitoubaoren_type=1;//1:团体，2：个人
    @Override
    public void onClick(View v) {
        // Each check-box pair below changes state only on a real switch, so tapping the option
        // that is already selected does nothing.
        switch (v.getId()) {
            case R.id.zhongan_fresh_beitoubao_type_company_rl://团体
            if(beitoubaoren_type==2){
                beitoubaoren_type=1;
                zhongan_fresh_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_ok);
                zhongan_fresh_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_no);
            }
                break;
            case R.id.zhongan_fresh_beitoubao_type_company_rl2://个人
                if(beitoubaoren_type==1){
                    beitoubaoren_type=2;
                    zhongan_fresh_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_no);
                    zhongan_fresh_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            case R.id.zhongan_fresh_guoshu_rl://选中果蔬

                // Switching cargo type swaps the rate text, check images and hints. The premium is
                // recomputed only when the sum insured is valid money; otherwise the shown premium
                // is left as it was.
                if (type_huowu == 2) {
                    type_huowu = 1;//农副类
                    zhongan_fresh_feilv.setText(feilv2_tv);
                    zhongan_fresh_choice_guoshu_iv.setImageResource(R.drawable.ins_check_ok);
                    zhongan_fresh_choice_lengdong_iv.setImageResource(R.drawable.ins_check_no);
                    zhongan_fresh_baoxian_baoe.setHint("最高100万");
                    zhongan_fresh_huowu_jiazhi.setHint("输入货物价值(最高100万)");
                    if(!TextUtils.isEmpty(zhongan_fresh_baoxian_baoe.getText().toString())&&LhjUtlis.isMoney(zhongan_fresh_baoxian_baoe.getText().toString())){
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv2));
                    }
                }
                break;
            case R.id.zhongan_fresh_guoshu_rl2://选中冷冻冷藏
                if (type_huowu == 1) {
                    type_huowu = 2;//冷链类
                    zhongan_fresh_feilv.setText(feilv_tv);
                    zhongan_fresh_choice_guoshu_iv.setImageResource(R.drawable.ins_check_no);
                    zhongan_fresh_choice_lengdong_iv.setImageResource(R.drawable.ins_check_ok);
                    zhongan_fresh_baoxian_baoe.setHint("最高50万");
                    zhongan_fresh_huowu_jiazhi.setHint("输入货物价值(最高50万)");
                    if(!TextUtils.isEmpty(zhongan_fresh_baoxian_baoe.getText().toString())&&LhjUtlis.isMoney(zhongan_fresh_baoxian_baoe.getText().toString())){
                        zhongan_fresh_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv) < 20 ? "20" : "" + LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*feilv));
                    }
                }
                break;
            case R.id.zhongan_fresh_huowu_baozhuang://包装
                baozhuangDialog.show();
                break;
            case R.id.zhongan_fresh_yunshu_fangshi://运输方式
                iystd.show();
                break;
            case R.id.zhongan_fresh_yunshu_qiyun://运输起运点
                // Every picker is launched with mCity and mode 2. The request code alone tells
                // onActivityResult which route field to fill.
                CitySelectActivity.luanchActivity(this, mCity, 11, 2);
                break;
            case R.id.zhongan_fresh_yunshu_mudi://运输目的地
                CitySelectActivity.luanchActivity(this, mCity, 22, 2);
                break;
            case R.id.zhongan_fresh_yunshu_date://运输日期
                // The earliest selectable time is now plus 1800000 ms, which is 30 minutes. The
                // picked text goes straight into the date field, where FormValidation parses it
                // and getHttpParams appends ":00".
                TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        zhongan_fresh_yunshu_date.setText(time);
                    }
                }, LhjUtlis.sdf5.format(new Date(System.currentTimeMillis()+(1800000))), "2099-12-1 15:20");
                timeSelector.show();
                break;
            case R.id.zhongan_fresh_yunshu_zhongzhuandi://运输中转地
                CitySelectActivity.luanchActivity(this, mCity, 33, 2);
                break;
            case R.id.zhongan_fresh_dzfp_rl://电子发票
                // The invoice can be turned on only while a taxpayer number is shown. Turning it
                // off is always allowed.
                if (type_fapiao == -1) {
                    if(TextUtils.isEmpty(zhongan_fresh_dzfp_tv2.getText().toString())){
                        JUtils.Toast("未提供纳税人识别号，请联系客服");
                    }else{
                        type_fapiao = 1;
                        zhongan_fresh_dzfp_iv.setImageResource(R.drawable.ins_check_ok);
                    }
                } else {
                    type_fapiao = -1;
                    zhongan_fresh_dzfp_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.zhongan_fresh_dzfp_tv3://发票--纳税人识别号
                // The entry is limited to 20 characters. Empty input keeps the old number and
                // shows a toast instead.
                final EditText et = new EditText(getActivity());
                InputFilter[] filters = {new InputFilter.LengthFilter(20)};
                et.setFilters(filters);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("纳税人识别号");
                builder.setTitle("修改");
                builder.setView(et);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            JUtils.Toast("请输入纳税号");
                        } else {
                            zhongan_fresh_dzfp_tv2.setText(input);
                            dialog.dismiss();
                        }
                        // Both buttons call scv, so the form returns to its bottom once the dialog
                        // is gone.
                        scv();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scv();
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.zhongan_fresh_yuedu_rl://同意
                if (tongyi == -1) {
                    tongyi = 1;
                    zhongan_fresh_yuedu_iv.setImageResource(R.drawable.ins_check_ok);
                } else {
                    tongyi = -1;
                    zhongan_fresh_yuedu_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.zhongan_fresh_yuedu_tv2:
                AboutActivity.luanchActivity(getActivity(), 4);
                break;
            case R.id.zhongan_fresh_baofei_btn:
                // Submission runs in order: field validation, then the terms agreement, then the
                // presenter's isHaveMonthly. Payment continues from there through the pay dialog
                // callbacks.
                if (FormValidation()) {
                    if (tongyi == 1) {
                        getPresenter().isHaveMonthly();
                    } else {
                        JUtils.Toast("未同意条款");
                    }

                }
                break;

        }
    }

    /**
     * Posts a scroll to the bottom of the form 200 ms later on a Handler for the calling thread's
     * Looper. The scroll therefore runs after the current click handling has finished.
     */
    public void scv(){
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    zhongan_fresh_sv.fullScroll(ScrollView.FOCUS_DOWN);
                }
            },200);
    }
    /**
     * Rates are plain fractions. feilv2 is 0.0003 for type 1 and matches "0.030%" and "0.030".
     * feilv is 0.00035 for type 2 and matches "0.035%" and "0.035". Changing a rate requires its
     * two strings to change with it.
     */
    double feilv2 = 0.0003;
    String feilv2_tv = "0.030%";
    String feilv2_no = "0.030";
    double feilv = 0.00035;
    String feilv_tv = "0.035%";
    String feilv_no = "0.035";
    /**
     * Records the pay type passed to the last onPayForment call.
     */
    int pay_type = -1;

    /**
     * flag blocks a repeat submission. The first call sets it and fills params, and later calls
     * only show a toast and leave params as passed in. Nothing in this class clears flag.
     */
    public void getHttpParams(HttpParams params,int type,boolean isput) {
        if (flag) {
            JUtils.Toast("请勿重复提交保单");
        } else {
            flag = true;
            if (!isput) {
                pay_type = type;
                // With a coupon that has a money value, the cost is the premium minus the coupon
                // through MoneyCeil, for example 30 − 5 = 25. isput true always sends the full
                // premium.
                if (cInfo != null && !cInfo.getCoupons_menoy().equals("")) {
                    params.put("insuranceCost", LhjUtlis.MoneyCeil(Double.valueOf(zhongan_fresh_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())) + "");
                } else {
                    params.put("insuranceCost", zhongan_fresh_baofei_money.getText().toString() );
                }
            }else{
                params.put("insuranceCost", zhongan_fresh_baofei_money.getText().toString() );
            }
            params.put("status", "2");//支付类型
            params.put("einvoice",type_fapiao==-1?"N":"Y");//是否需要电子发票，Y或N
            params.put("taxpayerRegNum",type_fapiao==-1?"":zhongan_fresh_dzfp_tv2.getText().toString());//纳税人识别号
            params.put("userId", UserManager.newInstance().getUserId());//注册用户ID
            params.put("insuranceCompany", "ZHONGAN");//调用保险公司编码
            params.put("userType", "company" );//被投保人类型--对公，固定字段
            params.put("insuranceUserType", beitoubaoren_type==1?"201" : "100");//被投保类型：100 个人保险，201 团体保险
            params.put("billData", LhjUtlis.sdf3.format(new Date()));//投保时间
            params.put("insuranceName", zhongan_fresh_beitoubao_name.getText().toString().trim());//被投保人名称
            params.put("insuranceType", "ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c");//险种编码
            params.put("orderNo", zhongan_fresh_beitoubao_yundan.getText().toString().trim());//订单号
            // The date text plus ":00" supplies the seconds of the send time.
            params.put("sendData", zhongan_fresh_yunshu_date.getText().toString()+":00");//起运时间--yyyy-MM-dd HH:mm:ss
            params.put("sendProvice", qiyunCity.getProvince());//始发省份
            params.put("sendCity", qiyunCity.getCity());//始发城市
            params.put("sendDistrict", qiyunCity.getDistrict());//始发区县
            params.put("sendAddress", zhongan_fresh_yunshu_qiyun.getText().toString());//起运地
            params.put("receiveProvice", mudiCity.getProvince());//目的地省份
            params.put("receiveCity", mudiCity.getCity());//目的地城市
            params.put("receiveDistrict", mudiCity.getDistrict());//目的地区县
            params.put("receiveAddress", zhongan_fresh_yunshu_mudi.getText().toString());//目的地
            params.put("goodsName",  zhongan_fresh_huowu_name.getText().toString());//货物名称
            params.put("insuranceMobile", zhongan_fresh_beitoubao_phone.getText().toString());//被投保人手机号
            params.put("insuranceRate",type_huowu==2? feilv_no : feilv2_no);//保险费率
            params.put("packCode", baozhuangDialog.code);//包装码
            params.put("packCodeName", zhongan_fresh_huowu_baozhuang.getText().toString());//包装码名称
            // The value is entered in units of 10000. Math.round yields a long, so dividing by 100
            // truncates to whole yuan. For example, 1.23456 becomes 1234560 and then 12345. The
            // field must hold valid money here, or Double.valueOf throws.
            params.put("goodsCost", Math.round(Double.valueOf(zhongan_fresh_huowu_jiazhi.getText().toString()) * 10000*100) / 100 + "");//标的货物价值--单位：元
            params.put("amount", zhongan_fresh_huowu_shuliang.getText().toString().trim());//包装件数--数量
            params.put("weight", zhongan_fresh_huowu_zhongliang.getText().toString().trim());//货物重量
            params.put("carNo", zhongan_fresh_beitoubao_car.getText().toString().trim());//车牌号
            params.put("transportType", iystd.code);//运输方式代码
            params.put("TransportTypeName",zhongan_fresh_yunshu_fangshi.getText().toString());//运输方式名称
            params.put("insuranceMoney", Math.round(Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString())*10000*100)/100+"");//保险金额--单位：元
            params.put("goodsTypeBig", type_huowu==1?"CD025" : "CD024");//货物大类
            params.put("goodsTypeSmall",  type_huowu==1?"CD025-7":"CD024-1");//货物小类
            params.put("goodsType",type_huowu==1?"生鲜果蔬(非冷冻冷藏)":"生鲜食品、蔬菜、水果(冷冻类)");//货物种类
            params.put("remarks", zhongan_fresh_huowu_beizhu.getText().toString());//备注
        }
    }

    boolean flag;
    boolean flag2;
    boolean flag1;

    /**
     * Checks the fields in a fixed order, stops at the first failure and shows that single
     * message. The local flag hides the field of the same name, so validation never touches the
     * submit guard.
     */
    private boolean FormValidation() {
        boolean flag = false;
        String msg = "";
        if (TextUtils.isEmpty(zhongan_fresh_beitoubao_name.getText().toString())) {
            msg = "被投保人姓名必填";
        } else if (TextUtils.isEmpty(zhongan_fresh_beitoubao_phone.getText().toString())) {
            msg = "被投保人手机号必填";
        } else if (!IsPhoneUtil.isMobileNO(zhongan_fresh_beitoubao_phone.getText().toString())) {
            msg = "请填写正确的被投保人手机号";
        } else if (TextUtils.isEmpty(zhongan_fresh_beitoubao_car.getText().toString())) {
            msg = "被投保人车牌号必填";
        } else if (TextUtils.isEmpty(zhongan_fresh_beitoubao_yundan.getText().toString())) {
            msg = "被投保人运单号必填";
        } else if (zhongan_fresh_beitoubao_yundan.getText().toString().length() > 45) {
            msg = "运单号不能超过45位";

        } else if (TextUtils.isEmpty(zhongan_fresh_baoxian_baoe.getText().toString())||!LhjUtlis.isMoney(zhongan_fresh_baoxian_baoe.getText().toString())) {
            msg = "保额填写错误";
        } else if (type_huowu == 1 ? (Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString()) * 10000 > 1000000) : (Double.valueOf(zhongan_fresh_baoxian_baoe.getText().toString()) * 10000 > 500000)) {
            msg = type_huowu == 1 ? "果蔬(非冷藏冷冻)保额最高100万" : "冷藏冷冻品保额最高50万";

        } else if (TextUtils.isEmpty(zhongan_fresh_huowu_shuliang.getText().toString())) {
            msg = "货物数量必填";
        } else if (TextUtils.isEmpty(zhongan_fresh_huowu_zhongliang.getText().toString())) {
            msg = "货物重量必填";
        } else if (TextUtils.isEmpty(zhongan_fresh_huowu_name.getText().toString())) {
            msg = "货物名称必填";
        } else if (TextUtils.isEmpty(zhongan_fresh_huowu_baozhuang.getText().toString())) {
            msg = "请选择货物包装";
        } else if (TextUtils.isEmpty(zhongan_fresh_huowu_jiazhi.getText().toString())||!LhjUtlis.isMoney(zhongan_fresh_huowu_jiazhi.getText().toString())) {
            msg = "货物价值填写错误";
        } else if (type_huowu == 1 ? Double.valueOf(zhongan_fresh_huowu_jiazhi.getText().toString()) * 10000 > 1000000 : Double.valueOf(zhongan_fresh_huowu_jiazhi.getText().toString()) * 10000 > 500000) {
            msg = type_huowu == 1 ? "果蔬(非冷藏冷冻)货物价值最高100万" : "冷藏冷冻品货物价值最高50万";

        } else if (TextUtils.isEmpty(zhongan_fresh_yunshu_fangshi.getText().toString())) {
            msg = "请选择运输方式";
        } else if (TextUtils.isEmpty(zhongan_fresh_yunshu_qiyun.getText().toString())) {
            msg = "请选择运输起运点";
        }else if(!qiyun){
            msg = "运输起运点必须到城市";
        }
        else if (TextUtils.isEmpty(zhongan_fresh_yunshu_mudi.getText().toString())) {
            msg = "请选择运输目的点";
        }
        else if(!mudi){
            msg = "运输目的点必须到城市";
        }
        else if (TextUtils.isEmpty(zhongan_fresh_yunshu_date.getText().toString())) {
            msg = "请选择运输起运日期";
        }else{
           // str2Date returns null for text it cannot parse. Otherwise eqDatetime compared against
           // the current time decides, and false gives the timeout message.
           Date date= LhjUtlis.str2Date(zhongan_fresh_yunshu_date.getText().toString());
            if(date==null){
                msg="运输起运日期异常，请重新选择";
            }else{
                if(!LhjUtlis.eqDatetime(date,new Date())){
                    msg="投保超时，请修改运输起运日期";
                }else{
                    flag=true;
                }
            }

        }
        // Each failing branch sets a non-empty message, so exactly one toast appears whenever
        // validation fails.
        if (!msg.equals("")) JUtils.Toast(msg);

        return flag;
    }

}
