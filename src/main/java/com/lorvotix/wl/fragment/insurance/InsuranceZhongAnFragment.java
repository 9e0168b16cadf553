/*
 * Drives a cargo-transport insurance application form. It binds the layout's inputs and keeps the
 * insured-amount and goods-value fields mirrored. It recomputes the displayed premium from the
 * chosen coverage rate whenever either field or the coverage choice changes. Origin, destination
 * and transit points come back from CitySelectActivity through onActivityResult, and an RxBus
 * event can prefill most fields from an existing order. Pressing the premium button runs
 * FormValidation, requires the terms box, then hands off to the presenter; the payment dialog
 * later calls onPayForment, which builds the request in getHttpParams and publishes it, with any
 * coupon held in cInfo lowering the sent cost.
 */
package com.lorvotix.wl.fragment.insurance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
 * The fragment is both the click listener for every id registered in setListener and the
 * SelectPayDialog callback receiver; the presenter named in the annotation is reached through
 * getPresenter().
 */
@RequiresPresenter(InsuranceZhongAnPresenter.class)
public class InsuranceZhongAnFragment extends BeamFragment<InsuranceZhongAnPresenter> implements View.OnClickListener, SelectPayDialog.OnPhotoDialogClickListener {

    private EditText zhongan_beitoubao_name;
    private EditText zhongan_beitoubao_car;
    private EditText zhongan_beitoubao_yundan;
    private EditText zhongan_baoxian_baoe;
    private EditText zhongan_huowu_shuliang;
    private EditText zhongan_huowu_zhongliang;
    private EditText zhongan_huowu_name;
    private EditText zhongan_huowu_jiazhi;
    private EditText zhongan_huowu_beizhu;
    private TextView zhongan_huowu_baozhuang;
    private TextView zhongan_yunshu_fangshi;
    private TextView zhongan_yunshu_qiyun;
    private TextView zhongan_yunshu_mudi;
    private TextView zhongan_baofei_money;
    private TextView zhongan_yunshu_date;
    private ImageView wudaoqiang_iv;
    private ImageView youdaoqiang_iv;
    private ImageView jibenxian_iv;
    /**
     * Stays blank and is passed to CitySelectActivity on every pick; the picked results land in
     * qiyunCity, mudiCity or zhongzhuanCity instead.
     */
    private City mCity;
    /**
     * Origin city, replaced by the picker result for request 11 or filled from an OrderInfoSuccess
     * event; its province, city and district are sent as the send parameters.
     */
    private City qiyunCity;
    private City mudiCity;
    /**
     * Transit city, filled by the picker result for request 33.
     */
    private City zhongzhuanCity;
    private ImageView zhongan_yuedu_iv;


    /**
     * Each coverage choice keeps three matching forms of its rate: the multiplier used for the
     * premium, the percent text shown in zhongan_feilv, and the number sent as insuranceRate. Here
     * 0.0002 shows as 0.020% and is sent as 0.020. Changing one without the others makes display,
     * premium and request disagree. This trio belongs to type_dq 1.
     */
    double feilv2 = 0.0002;
    String feilv2_tv = "0.020%";
    String feilv2_no = "0.020";
    /**
     * Rate trio for type_dq 2.
     */
    double feilv = 0.00022;
    String feilv_tv = "0.022%";
    String feilv_no = "0.022";
    /**
     * Rate trio for type_dq 3.
     */
    double feilv3 = 0.00012;
    String feilv3_tv = "0.012%";
    String feilv3_no = "0.012";
    private TextView zhongan_yunshu_zhongzhuandi;
    TextView zhongan_feilv;
    private ImageView zhongan_dzfp_iv;
    private TextView zhongan_dzfp_tv2;
    /**
     * Selected coverage, 1, 2 or 3, which picks the rate trio above and the insuranceType code; it
     * starts at 1 to match the feilv2_tv text set in initView.
     */
    public int type_dq = 1;
    public int type_fapiao = -1;//-1 不用 1 要用电子发票
    public int tongyi = -1;//1 同意
    ScrollView zhongan_sv;
    private EditText zhongan_beitoubao_phone;
    /**
     * Payment dialog built in initView; setMoney writes into its views, and its choices come back
     * through onPayForment and onPayInsCoup.
     */
    SelectPayDialog spd;
    /**
     * Payment type recorded by getHttpParams when called with isput false; -1 until then.
     */
    int pay_type = -1;
    /**
     * These pickers write the chosen label into the TextView they were built with; their code
     * fields are read at submit time as packCode and transportType.
     */
    InsBaozhuangDialog baozhuangDialog;
    InsYunShuTypeDialog iystd;
    private ImageView zhongan_beitoubao_type_company_iv;
    int beitoubaoren_type = 1;//是个人还是公司
    private ImageView zhongan_beitoubao_type_geren_iv;
    /**
     * RxBus subscription opened in initData and released in onDestroy.
     */
    Subscription subscribe;
    /**
     * True once origin, destination or transit resolves to at least city level; FormValidation
     * rejects the form while qiyun or mudi is false.
     */
    boolean qiyun;
    boolean mudi;
    boolean zhongzhuan;


    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance_zhongan;
    }


    @Override
    public void initData() {
        super.initData();
        // Asks the presenter for the insurance rate before the city holders are created.
        getPresenter().FindInsRate();
        mCity = new City();
        qiyunCity = new City();
        mudiCity = new City();
        zhongzhuanCity = new City();
        // Listens for EventBusEntity posts. Only the OrderInfoSuccess message with a non-null
        // OneKeyIns prefills waybill, plate, weight, goods, addresses and start time, and other
        // messages are ignored. getMsg must not return null, since equals is called on it.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                if (eventBusEntity.getMsg().equals("OrderInfoSuccess")) {
                    if (eventBusEntity.getOki() != null) {
                        OneKeyIns orderItem = eventBusEntity.getOki();
                        zhongan_beitoubao_yundan.setText(orderItem.getOrder_no());
                        zhongan_beitoubao_car.setText(orderItem.getCar_no());
                        zhongan_huowu_zhongliang.setText(orderItem.getWeight());
                        zhongan_huowu_name.setText(orderItem.getGoods_type());
                        zhongan_yunshu_qiyun.setText(orderItem.getSend_address());
                        zhongan_yunshu_mudi.setText(orderItem.getReceive_address());
                        qiyunCity.setProvince(orderItem.getSend_provice());
                        qiyunCity.setCity(orderItem.getSend_city());
                        qiyunCity.setDistrict(orderItem.getSend_district());
                        // The start point counts as reaching city level only when a city is given.
                        // An empty city clears qiyun, and likewise mudi.
                        qiyun = !orderItem.getSend_city().equals("");
                        mudiCity.setProvince(orderItem.getReceive_provice());
                        mudiCity.setCity(orderItem.getReceive_city());
                        mudiCity.setDistrict(orderItem.getReceive_district());
                        mudi = !orderItem.getReceive_city().equals("");
                        // Drops the last two characters of the order time before display, so a
                        // value shorter than two characters throws; getHttpParams later appends
                        // ":00" when sending.
                        zhongan_yunshu_date.setText(orderItem.getOrder_data().substring(0, orderItem.getOrder_data().length() - 2));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscribe is set only in initData, so that must have run before destruction or this
        // dereference fails.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        TextView zhongan_toubao_name = get(R.id.zhongan_toubao_name);
        // The applicant labels and the editable insured name and phone all start from the stored
        // login name and phone, or the empty string when absent.
        zhongan_toubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        TextView zhongan_toubao_phone = get(R.id.zhongan_toubao_phone);
        zhongan_toubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));

        zhongan_sv = get(R.id.zhongan_sv);
        zhongan_beitoubao_name = get(R.id.zhongan_beitoubao_name);
        zhongan_beitoubao_phone = get(R.id.zhongan_beitoubao_phone);
        zhongan_beitoubao_name.setText((String) SPHelp.getUserParam("user_name", ""));
        zhongan_beitoubao_phone.setText((String) SPHelp.getUserParam("user_phone_login", ""));

        zhongan_beitoubao_car = get(R.id.zhongan_beitoubao_car);
        zhongan_beitoubao_yundan = get(R.id.zhongan_beitoubao_yundan);
        zhongan_baoxian_baoe = get(R.id.zhongan_baoxian_baoe);
        zhongan_huowu_shuliang = get(R.id.zhongan_huowu_shuliang);
        zhongan_huowu_zhongliang = get(R.id.zhongan_huowu_zhongliang);
        zhongan_huowu_name = get(R.id.zhongan_huowu_name);
        zhongan_huowu_baozhuang = get(R.id.zhongan_huowu_baozhuang);

        // The dialog is handed the TextView it fills, which is why the packaging label is read
        // back from zhongan_huowu_baozhuang at submit time.
        baozhuangDialog = new InsBaozhuangDialog(getActivity(), zhongan_huowu_baozhuang);
        zhongan_huowu_jiazhi = get(R.id.zhongan_huowu_jiazhi);
        zhongan_yunshu_fangshi = get(R.id.zhongan_yunshu_fangshi);

        iystd = new InsYunShuTypeDialog(getActivity(), zhongan_yunshu_fangshi);

        zhongan_yunshu_qiyun = get(R.id.zhongan_yunshu_qiyun);
        zhongan_yunshu_mudi = get(R.id.zhongan_yunshu_mudi);
        TextView zhongan_zhonghe_tv = get(R.id.zhongan_zhonghe_tv);

        String resultStr = zhongan_zhonghe_tv.getText().toString();
        SpannableString span2 = new SpannableString(resultStr);
        // Colors the last nine characters of the laid-out text; the text must be at least nine
        // characters long, or setSpan gets a negative start and throws.
        span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.insurance_chengse)), zhongan_zhonghe_tv.length() - 9, zhongan_zhonghe_tv.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        zhongan_zhonghe_tv.setText(span2);
        zhongan_huowu_beizhu = get(R.id.zhongan_huowu_beizhu);
        zhongan_yunshu_date = get(R.id.zhongan_yunshu_date);
        zhongan_yunshu_zhongzhuandi = get(R.id.zhongan_yunshu_zhongzhuandi);
        zhongan_feilv = get(R.id.zhongan_feilv);
        // Initial rate text matches the default type_dq of 1.
        zhongan_feilv.setText(feilv2_tv);


        zhongan_dzfp_tv2 = get(R.id.zhongan_dzfp_tv2);
        // Prefills the taxpayer number from the stored user info; an empty value later blocks the
        // e-invoice box from being ticked.
        zhongan_dzfp_tv2.setText(UserManager.newInstance().getUserInfo().getTaxpayerRegNum());
        RelativeLayout layout = get(R.id.zhongan_beitoubao_type_company_rl);
        zhongan_beitoubao_type_company_iv = get(R.id.zhongan_beitoubao_type_company_iv);
        RelativeLayout layout1 = get(R.id.zhongan_beitoubao_type_company_rl2);
        zhongan_beitoubao_type_geren_iv = get(R.id.zhongan_beitoubao_type_geren_iv);

        final TextView zhongan_jibenxian = get(R.id.zhongan_jibenxian);
        final ImageView zhongan_jibenxian_iv = get(R.id.zhongan_jibenxian_iv);
        final TextView zhongan_jibenxian2 = get(R.id.zhongan_jibenxian2);
        final ImageView zhongan_jibenxian_iv2 = get(R.id.zhongan_jibenxian_iv2);
        final TextView zhongan_jibenxian3 = get(R.id.zhongan_jibenxian3);
        final ImageView zhongan_jibenxian_iv3 = get(R.id.zhongan_jibenxian_iv3);

        RelativeLayout layout2 = get(R.id.zhongan_choice_zhongherl);
        RelativeLayout layout3 = get(R.id.zhongan_choice_jiben_rl);
        RelativeLayout layout4 = get(R.id.zhongan_choice_jibenxian3_rl);
        wudaoqiang_iv = get(R.id.zhongan_choice_zhonghe_iv);
        youdaoqiang_iv = get(R.id.zhongan_choice_jiben_iv);
        jibenxian_iv = get(R.id.zhongan_choice_jiben_iv3);

        final TextView zhongan_mianpe = get(R.id.zhongan_mianpe);
        final ImageView zhongan_mianpe_iv = get(R.id.zhongan_mianpe_iv);

        RelativeLayout layout5 = get(R.id.zhongan_yuedu_rl);
        zhongan_yuedu_iv = get(R.id.zhongan_yuedu_iv);
        zhongan_dzfp_iv = get(R.id.zhongan_dzfp_iv);
        TextView view = get(R.id.zhongan_yuedu_tv2);
        zhongan_baofei_money = get(R.id.zhongan_baofei_money);
        TextView view1 = get(R.id.zhongan_baofei_btn);

        // Insured amount and goods value mirror each other. Each watcher copies its text to the
        // other field only when they differ, which stops the two watchers from re-triggering each
        // other endlessly.
        zhongan_baoxian_baoe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Premium = amount × 10000 × the rate for type_dq, passed through MoneyCeil, with
                // 20 as the floor. Amount 50 at type 1 gives 50 × 10000 × 0.0002 = 100, shown as
                // 100. Amount 5 gives 10, which falls below the floor, so 20 is shown.
                if (!s.toString().equals("") && LhjUtlis.isMoney(s.toString())) {
                    if (!zhongan_huowu_jiazhi.getText().toString().equals(s.toString())) {
                        zhongan_huowu_jiazhi.setText(s.toString());
                    }
                    if (type_dq == 1) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2));
                    } else if (type_dq == 2) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv));
                    } else if (type_dq == 3) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3));
                    }
                } else {
                    // An empty or non-money entry clears the partner field and resets the premium
                    // text to 0.00.
                    if (!zhongan_huowu_jiazhi.getText().toString().equals("")) {
                        zhongan_huowu_jiazhi.setText("");
                    }
                    zhongan_baofei_money.setText("0.00");
                }
            }
        });
        // Same logic as the amount watcher in the other direction, so an edit to either field
        // yields the same premium, which is always read from zhongan_baoxian_baoe.
        zhongan_huowu_jiazhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("") && LhjUtlis.isMoney(s.toString())) {
                    if (!zhongan_baoxian_baoe.getText().toString().equals(s.toString())) {
                        zhongan_baoxian_baoe.setText(s.toString());
                    }
                    if (type_dq == 1) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2));
                    } else if (type_dq == 2) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv));
                    } else if (type_dq == 3) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3));
                    }
                } else {
                    if (!zhongan_baoxian_baoe.getText().toString().equals("")) {
                        zhongan_baoxian_baoe.setText("");
                    }
                    zhongan_baofei_money.setText("0.00");
                }
            }
        });
        // The dialog is keyed by this class name and reports back through the
        // OnPhotoDialogClickListener methods below.
        spd = new SelectPayDialog(getActivity(), this.getClass().getName());
        spd.setOnPhotoDialogClickListener(this);
        // Each of these layout listeners waits for a real width, removes itself after its first
        // call, and then decides whether its clause text needs a fold toggle.
        ViewTreeObserver observer2 = zhongan_jibenxian.getViewTreeObserver();
        observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            //当控件的宽、高发生变化的时候会调用上述事件，所以我们应该在布局发生和结束的时候添加监听事件获取控件的宽高等大小

            @Override
            public void onGlobalLayout() {
                //此处为得到控件宽高之后的操作

                // 移除,意味着OnGlobalLayoutListener只运行了一次
                zhongan_jibenxian.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //三行文字可容纳的总宽度
                double w0 = zhongan_jibenxian.getWidth() * 3;

                // measureText gives the width of the whole text laid on one line, and comparing it
                // with three line widths approximates wrapping past three lines. With width 300 px
                // and text 1000 px, 1000 > 900, so the arrow shows and taps toggle the fold.
                double w1 = zhongan_jibenxian.getPaint().measureText(zhongan_jibenxian.getText().toString());

                if (w1 > w0) {
                    zhongan_jibenxian_iv.setVisibility(View.VISIBLE);
                    zhongan_jibenxian.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            // flag2 tracks the unfolded state; 99 lines effectively unfolds the
                            // text, and 3 folds it again.
                            if (!flag2) {

                                zhongan_jibenxian_iv.setVisibility(View.GONE);

                                zhongan_jibenxian.setMaxLines(99);

                                flag2 = true;

                            } else {

                                zhongan_jibenxian_iv.setVisibility(View.VISIBLE);

                                zhongan_jibenxian.setMaxLines(3);

                                flag2 = false;

                            }

                        }

                    });
                } else {
                    zhongan_jibenxian_iv.setVisibility(View.GONE);
                }
            }
        });

        ViewTreeObserver observer22 = zhongan_jibenxian2.getViewTreeObserver();
        observer22.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            //当控件的宽、高发生变化的时候会调用上述事件，所以我们应该在布局发生和结束的时候添加监听事件获取控件的宽高等大小

            @Override
            public void onGlobalLayout() {
                //此处为得到控件宽高之后的操作

                // 移除,意味着OnGlobalLayoutListener只运行了一次
                zhongan_jibenxian2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //三行文字可容纳的总宽度
                double w0 = zhongan_jibenxian2.getWidth() * 3;

                double w1 = zhongan_jibenxian2.getPaint().measureText(zhongan_jibenxian2.getText().toString());

                // Same three-line fold test for the second clause, with its state tracked by
                // flag3.
                if (w1 > w0) {
                    zhongan_jibenxian_iv2.setVisibility(View.VISIBLE);
                    zhongan_jibenxian2.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            if (!flag3) {

                                zhongan_jibenxian_iv2.setVisibility(View.GONE);

                                zhongan_jibenxian2.setMaxLines(99);

                                flag3 = true;

                            } else {

                                zhongan_jibenxian_iv2.setVisibility(View.VISIBLE);

                                zhongan_jibenxian2.setMaxLines(3);

                                flag3 = false;

                            }

                        }

                    });
                } else {
                    zhongan_jibenxian_iv2.setVisibility(View.GONE);
                }
            }
        });


        ViewTreeObserver observer33 = zhongan_jibenxian3.getViewTreeObserver();
        observer33.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            //当控件的宽、高发生变化的时候会调用上述事件，所以我们应该在布局发生和结束的时候添加监听事件获取控件的宽高等大小

            @Override
            public void onGlobalLayout() {
                //此处为得到控件宽高之后的操作

                // 移除,意味着OnGlobalLayoutListener只运行了一次
                zhongan_jibenxian3.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //三行文字可容纳的总宽度
                double w0 = zhongan_jibenxian3.getWidth() * 3;

                double w1 = zhongan_jibenxian3.getPaint().measureText(zhongan_jibenxian3.getText().toString());

                // Same three-line fold test for the third clause, with its state tracked by flag4.
                if (w1 > w0) {
                    zhongan_jibenxian_iv3.setVisibility(View.VISIBLE);
                    zhongan_jibenxian3.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            if (!flag4) {

                                zhongan_jibenxian_iv3.setVisibility(View.GONE);

                                zhongan_jibenxian3.setMaxLines(99);

                                flag4 = true;

                            } else {

                                zhongan_jibenxian_iv3.setVisibility(View.VISIBLE);

                                zhongan_jibenxian3.setMaxLines(3);

                                flag4 = false;

                            }

                        }

                    });
                } else {
                    zhongan_jibenxian_iv3.setVisibility(View.GONE);
                }
            }
        });


        /**
         * 字数超过五行时，点击文字可展开或收起
         */

        ViewTreeObserver observer = zhongan_mianpe.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            //当控件的宽、高发生变化的时候会调用上述事件，所以我们应该在布局发生和结束的时候添加监听事件获取控件的宽高等大小

            @Override
            public void onGlobalLayout() {
                //此处为得到控件宽高之后的操作

                // 移除,意味着OnGlobalLayoutListener只运行了一次
                zhongan_mianpe.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //五行文字可容纳的总宽度
                double w0 = zhongan_mianpe.getWidth() * 5;

                // Five line widths are the limit here, and flag1 tracks whether the text is
                // unfolded to 99 lines.
                double w1 = zhongan_mianpe.getPaint().measureText(zhongan_mianpe.getText().toString());

                if (w1 > w0) {

                    zhongan_mianpe.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            if (!flag1) {

                                zhongan_mianpe_iv.setVisibility(View.GONE);

                                zhongan_mianpe.setMaxLines(99);

                                flag1 = true;

                            } else {

                                zhongan_mianpe_iv.setVisibility(View.VISIBLE);

                                zhongan_mianpe.setMaxLines(5);

                                flag1 = false;

                            }

                        }

                    });
                } else {
                    zhongan_mianpe_iv.setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void setListener() {
        super.setListener();
        // Every id here routes to onClick; a view whose id is absent from this list never reaches
        // its case.
        setOnClickListener(this, R.id.zhongan_yunshu_date,
                R.id.zhongan_yunshu_zhongzhuandi, R.id.zhongan_yunshu_mudi, R.id.zhongan_yunshu_qiyun,
                R.id.zhongan_choice_zhongherl, R.id.zhongan_choice_jiben_rl, R.id.zhongan_yuedu_rl,
                R.id.zhongan_yuedu_tv2, R.id.zhongan_baofei_btn, R.id.zhongan_huowu_baozhuang,
                R.id.zhongan_dzfp_rl, R.id.zhongan_dzfp_tv3, R.id.zhongan_choice_jibenxian3_rl,
                R.id.zhongan_beitoubao_type_company_rl, R.id.zhongan_beitoubao_type_company_rl2,
                R.id.zhongan_yunshu_fangshi);
    }

    /**
     * Submission guard: getHttpParams sets it on its first run, and after that it only shows a
     * repeat-submit toast.
     */
    boolean flag;
    /**
     * flag1 to flag4 hold the unfolded state of the clause texts set up in initView.
     */
    boolean flag1;
    boolean flag2;
    boolean flag3;
    boolean flag4;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11, 22 and 33 are origin, destination and transit picks from CitySelectActivity.
        // Only RESULT_OK is processed, so a cancelled pick keeps the previous values.
        if ((requestCode == 11 || requestCode == 22 || requestCode == 33) && resultCode == Activity.RESULT_OK) {
            StringBuffer buffer = new StringBuffer();
            switch (requestCode) {
                case 11:
                    // The label joins the non-empty parts with hyphens. A result with only a
                    // province sets qiyun false, while a city or district sets it true, so
                    // province P with city C gives "P-C" and qiyun true.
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

                    zhongan_yunshu_qiyun.setText(buffer.toString());
                    break;
                case 22:
                    // Same label build for the destination, setting mudi.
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
                    zhongan_yunshu_mudi.setText(buffer.toString());
                    break;
                case 33:
                    // Same label build for the transit point, setting zhongzhuan.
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
                    zhongan_yunshu_zhongzhuandi.setText(buffer.toString());
                    break;
            }
        }
        // Code 44 with result 188 carries a coupon chosen in InsuranceCouponActivity. The dialog
        // TextViews saved in onPayInsCoup are updated, each only if it was set.
        if (requestCode == 44 && resultCode == 188) {
            if (data != null && data.getSerializableExtra("ins_coup_info") != null) {
                cInfo = (InsuranceCoupInfo) data.getSerializableExtra("ins_coup_info");
                if (desc != null) {
                    // Coupon types 1 and 2 get their labels; any other type blanks the text.
                    desc.setText(cInfo.getType().equals("1") ? "抵用券" : (cInfo.getType().equals("2") ? "折扣券" : ""));
                }
                if (coupMoney != null) {
                    coupMoney.setText("-" + cInfo.getCoupons_menoy());
                }
                if (baofei != null) {
                    baofei.setText(zhongan_baofei_money.getText().toString());
                }
                if (payMoney != null) {
                    // Amount to pay is the premium minus the coupon value, passed through
                    // MoneyCeil: a premium of 100 with a 15 coupon gives 85. Both strings must
                    // parse as doubles.
                    payMoney.setText(""+LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())));
                }
            } else {
                JLog.e(requestCode + "===" + resultCode);
            }
        }
    }


    /**
     * Copies the current premium into both the premium row and the amount-to-pay row of the
     * payment dialog, before any coupon is applied.
     */
    public void setMoney() {
        ((TextView) spd.findViewById(R.id.pay_ins_baofei_rl_tv)).setText(zhongan_baofei_money.getText().toString());
        ((TextView) spd.findViewById(R.id.pay_ins_money_rl_tv)).setText(zhongan_baofei_money.getText().toString());
    }

    /**
     * Drops the chosen coupon so getHttpParams sends the full premium, and resets the saved dialog
     * views.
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

    @Override
    public void onPayForment(int type) {

        // flag is read before getHttpParams sets it. If it was already true, getHttpParams only
        // toasts, and this method returns without publishing. The second publicOrder argument
        // tells the presenter whether a coupon is attached.
        HttpParams params = new HttpParams();
        boolean submitting = flag;
        getHttpParams(params, type, false);
        if (submitting)
            return;
        getPresenter().publicOrder(params, cInfo != null);
    }

    @Override
    public void onPayInsCoup(TextView baofei, TextView desc, TextView coupMoney, TextView payMoney) {
        // These views belong to the payment dialog; keeping them lets onActivityResult write the
        // coupon result back after the coupon activity returns.
        this.desc = desc;
        this.coupMoney = coupMoney;
        this.payMoney = payMoney;
        this.baofei = baofei;
        Intent intent = new Intent(getActivity(), InsuranceCouponActivity.class);
        // Starts the coupon list with the current premium and request code 44, which
        // onActivityResult matches.
        intent.putExtra("type", "");
        intent.putExtra("baofei", zhongan_baofei_money.getText().toString());
        startActivityForResult(intent, 44);
    }

    /**
     * Coupon chosen for this order, or null; set by request 44 and cleared by clearcoup.
     */
    public InsuranceCoupInfo cInfo;
    public TextView desc;
    public TextView coupMoney;
    public TextView payMoney;
    public TextView baofei;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two insured-type rows act as a radio pair. A tap changes state only when the
            // other option was selected, setting 1 or 2 and swapping the check icons.
            case R.id.zhongan_beitoubao_type_company_rl:
                if (beitoubaoren_type == 2) {
                    beitoubaoren_type = 1;
                    zhongan_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_ok);
                    zhongan_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;

            case R.id.zhongan_beitoubao_type_company_rl2:
                if (beitoubaoren_type == 1) {
                    beitoubaoren_type = 2;
                    zhongan_beitoubao_type_company_iv.setImageResource(R.drawable.ins_check_no);
                    zhongan_beitoubao_type_geren_iv.setImageResource(R.drawable.ins_check_ok);
                }
                break;
            // The three coverage rows form a radio group on type_dq. Switching updates the rate
            // text and icons, but the premium is recomputed only when the amount is a valid money
            // value; otherwise the old premium text stays.
            case R.id.zhongan_choice_zhongherl:
                if (type_dq == 2 || type_dq == 3) {
                    type_dq = 1;
                    zhongan_feilv.setText(feilv2_tv);
                    wudaoqiang_iv.setImageResource(R.drawable.ins_check_ok);
                    youdaoqiang_iv.setImageResource(R.drawable.ins_check_no);
                    jibenxian_iv.setImageResource(R.drawable.ins_check_no);
                    if (!TextUtils.isEmpty(zhongan_baoxian_baoe.getText().toString()) && LhjUtlis.isMoney(zhongan_baoxian_baoe.getText().toString())) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv2));
                    }
                }
                break;
            case R.id.zhongan_choice_jiben_rl:

                if (type_dq == 1 || type_dq == 3) {
                    type_dq = 2;
                    zhongan_feilv.setText(feilv_tv);
                    jibenxian_iv.setImageResource(R.drawable.ins_check_no);
                    wudaoqiang_iv.setImageResource(R.drawable.ins_check_no);
                    youdaoqiang_iv.setImageResource(R.drawable.ins_check_ok);
                    if (!TextUtils.isEmpty(zhongan_baoxian_baoe.getText().toString()) && LhjUtlis.isMoney(zhongan_baoxian_baoe.getText().toString())) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv) < 20 ? "20" : ""+LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv));
                    }
                }

                break;
            case R.id.zhongan_choice_jibenxian3_rl:

                if (type_dq == 2 || type_dq == 1) {
                    type_dq = 3;
                    zhongan_feilv.setText(feilv3_tv);
                    jibenxian_iv.setImageResource(R.drawable.ins_check_ok);
                    wudaoqiang_iv.setImageResource(R.drawable.ins_check_no);
                    youdaoqiang_iv.setImageResource(R.drawable.ins_check_no);
                    if (!TextUtils.isEmpty(zhongan_baoxian_baoe.getText().toString()) && LhjUtlis.isMoney(zhongan_baoxian_baoe.getText().toString())) {
                        zhongan_baofei_money.setText(LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3) < 20 ? "20" : ""+ LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * feilv3));
                    }
                }

                break;
            case R.id.zhongan_huowu_baozhuang:
                baozhuangDialog.show();
                break;
            case R.id.zhongan_yunshu_fangshi:
                iystd.show();
                break;
            case R.id.zhongan_yunshu_qiyun:
                // Each location pick starts CitySelectActivity with the blank mCity and its own
                // request code, which onActivityResult matches as 11, 22 or 33.
                CitySelectActivity.luanchActivity(this, mCity, 11, 2 & 0xFF);
                break;
            case R.id.zhongan_yunshu_mudi:
                CitySelectActivity.luanchActivity(this, mCity, 22, 2 & 0xFF);
                break;
            case R.id.zhongan_yunshu_date:
                // The earliest selectable start is now plus 30 minutes (30 × 60 × 1000 = 1,800,000
                // ms), formatted with LhjUtlis.sdf5, and the picked string is stored exactly as
                // returned.
                TimeSelector timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        zhongan_yunshu_date.setText(time);
                    }
                }, LhjUtlis.sdf5.format(new Date(System.currentTimeMillis() + 30 * 60 * 1000)), "2099-12-1 15:20");
                timeSelector.show();
                break;
            case R.id.zhongan_yunshu_zhongzhuandi:
                CitySelectActivity.luanchActivity(this, mCity, 33, 2 & 0xFF);
                break;
            case R.id.zhongan_dzfp_rl:
                // Ticking e-invoice requires a taxpayer number; with an empty one it toasts and
                // returns, leaving type_fapiao at -1.
                if (type_fapiao == -1) {
                    if (TextUtils.isEmpty(zhongan_dzfp_tv2.getText().toString())) {
                        JUtils.Toast("未提供纳税人识别号，请联系客服");
                        return;
                    }
                    type_fapiao = 1;
                    zhongan_dzfp_iv.setImageResource(R.drawable.ins_check_ok);
                } else {
                    type_fapiao = -1;
                    zhongan_dzfp_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.zhongan_dzfp_tv3:

                // Entry is limited to 20 characters. An empty confirm only toasts, while a
                // non-empty one replaces the shown taxpayer number; both buttons call scv.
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
                            zhongan_dzfp_tv2.setText(input);
                            dialog.dismiss();
                        }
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
            case R.id.zhongan_yuedu_rl:
                // tongyi toggles between -1 and 1, and the submit button requires 1.
                if (tongyi == -1) {
                    tongyi = 1;
                    zhongan_yuedu_iv.setImageResource(R.drawable.ins_check_ok);
                } else {
                    tongyi = -1;
                    zhongan_yuedu_iv.setImageResource(R.drawable.ins_check_no);
                }
                break;
            case R.id.zhongan_yuedu_tv2:
                AboutActivity.luanchActivity(getActivity(), 4);
                break;

            case R.id.zhongan_baofei_btn:
                // Validation runs first, then the terms check; only after both pass does the
                // presenter's isHaveMonthly continue the flow.
                if (FormValidation()) {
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

    public void scv() {
        // Posts a full scroll to the bottom 200 ms later on the calling thread's looper, so it
        // runs after the current dialog click handling has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                zhongan_sv.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * Fills params for the order request and adds nothing when flag is already set. With isput
     * false it records the pay type and sends the premium minus the coupon value when a coupon
     * with a non-empty amount is held. Otherwise, and whenever isput is true, it sends the shown
     * premium.
     */
    public void getHttpParams(HttpParams params, int type, boolean isput) {
        if (flag) {
            JUtils.Toast("请勿重复提交保单");
        } else {
            flag = true;

            if (!isput) {
                pay_type = type;
                if(cInfo!=null && !cInfo.getCoupons_menoy().equals("")) {
                    JLog.e("here");
                    params.put("insuranceCost", ""+LhjUtlis.MoneyCeil(Double.valueOf(zhongan_baofei_money.getText().toString()) - Double.valueOf(cInfo.getCoupons_menoy())));
                }else{
                    JLog.e("111here");
                    params.put("insuranceCost", zhongan_baofei_money.getText().toString());
                }
            } else {
                params.put("insuranceCost", zhongan_baofei_money.getText().toString());
            }
            // status is fixed at 2; einvoice follows type_fapiao, and the taxpayer number is sent
            // only when e-invoice is on.
            params.put("status", "2");
            params.put("einvoice", type_fapiao == -1 ? "N" : "Y");
            params.put("taxpayerRegNum", type_fapiao == -1 ? "" : zhongan_dzfp_tv2.getText().toString());
            params.put("userId", UserManager.newInstance().getUserId());
            params.put("insuranceCompany", "ZHONGAN");
            params.put("userType", "company");//固定值，请不要修改
            // Insured type 1 sends 201, and any other value sends 100.
            params.put("insuranceUserType", beitoubaoren_type == 1 ? "201" : "100");
            params.put("billData", LhjUtlis.sdf3.format(new Date()));//投保日期，当前系统日期
            params.put("insuranceName", zhongan_beitoubao_name.getText().toString().trim());
            // type_dq 2 and 3 each have their own code; any other value, including the default 1,
            // uses the last code.
            params.put("insuranceType", type_dq == 2 ? "ff633ad8736868f0bd0fa3e14f49ab1323deb8eb6c" : (type_dq == 3 ? "3" : "ff633ad8736868f0bd0fa3e14f49ab1323deb8ed6c"));
            params.put("orderNo", zhongan_beitoubao_yundan.getText().toString().trim());
            // The picked start time gets seconds appended.
            params.put("sendData", zhongan_yunshu_date.getText().toString() + ":00");
            params.put("sendProvice", qiyunCity.getProvince());
            params.put("sendCity", qiyunCity.getCity());
            params.put("sendDistrict", qiyunCity.getDistrict());
            params.put("sendAddress", zhongan_yunshu_qiyun.getText().toString());
            params.put("receiveProvice", mudiCity.getProvince());
            params.put("receiveCity", mudiCity.getCity());
            params.put("receiveDistrict", mudiCity.getDistrict());
            params.put("receiveAddress", zhongan_yunshu_mudi.getText().toString());
            params.put("goodsName", zhongan_huowu_name.getText().toString());
            params.put("insuranceMobile", zhongan_beitoubao_phone.getText().toString());
            params.put("insuranceRate", type_dq == 2 ? feilv_no : (type_dq == 3 ? feilv3_no : feilv2_no));
            params.put("packCode", baozhuangDialog.code);
            params.put("packCodeName", zhongan_huowu_baozhuang.getText().toString());
            // Goods value and insured amount are sent in full units: value × 10000, rounded to a
            // long of hundredths, then integer-divided by 100, which drops the fraction. For
            // example, 1.23456 gives 1234560 / 100 = 12345.
            params.put("goodsCost", "" + Math.round(Double.valueOf(zhongan_huowu_jiazhi.getText().toString()) * 10000 * 100) / 100);
            params.put("amount", zhongan_huowu_shuliang.getText().toString().trim());
            params.put("weight", zhongan_huowu_zhongliang.getText().toString().trim());
            params.put("carNo", zhongan_beitoubao_car.getText().toString().trim());
            params.put("transportType", iystd.code);
            params.put("TransportTypeName", zhongan_yunshu_fangshi.getText().toString());
            params.put("insuranceMoney", "" + Math.round(Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 * 100) / 100);
            // Goods category codes and name are the same fixed values for every order.
            params.put("goodsTypeBig", "CD025");
            params.put("goodsTypeSmall", "CD025-6");
            params.put("goodsType", "普通货物");
            params.put("remarks", zhongan_huowu_beizhu.getText().toString());

        }
    }

    /**
     * Checks fields in a fixed order, toasts only the first failure and returns false; the local
     * flag shadows the submission-guard field and stays false.
     */
    private boolean FormValidation() {
        boolean flag = false;
        if (TextUtils.isEmpty(zhongan_beitoubao_name.getText().toString())) {
            JUtils.Toast("被投保人姓名必填");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_beitoubao_phone.getText().toString())) {
            JUtils.Toast("被投保人手机号必填");
            return flag;
        } else if (!IsPhoneUtil.isMobileNO(zhongan_beitoubao_phone.getText().toString())) {
            JUtils.Toast("请填写正确的被投保人手机号");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_beitoubao_car.getText().toString())) {
            JUtils.Toast("被投保人车牌号必填");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_beitoubao_yundan.getText().toString())) {
            JUtils.Toast("被投保人运单号必填");
            return flag;
        } else if (zhongan_beitoubao_yundan.getText().toString().length() > 45) {
            JUtils.Toast("运单号不能超过45位");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_baoxian_baoe.getText().toString()) || !LhjUtlis.isMoney(zhongan_baoxian_baoe.getText().toString())) {
            JUtils.Toast("保额填写错误");
            return flag;
        } else if (Double.valueOf(zhongan_baoxian_baoe.getText().toString()) * 10000 > 3000000) {
            JUtils.Toast("保额最高300万");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_huowu_shuliang.getText().toString())) {
            JUtils.Toast("货物数量必填");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_huowu_zhongliang.getText().toString())) {
            JUtils.Toast("货物重量必填");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_huowu_name.getText().toString())) {
            JUtils.Toast("货物名称必填");
            return flag;

        } else if (TextUtils.isEmpty(zhongan_huowu_baozhuang.getText().toString())) {
            JUtils.Toast("请选择货物包装");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_huowu_jiazhi.getText().toString()) || !LhjUtlis.isMoney(zhongan_huowu_jiazhi.getText().toString())) {
            JUtils.Toast("货物价值填写错误");
            return flag;
        } else if (Double.valueOf(zhongan_huowu_jiazhi.getText().toString()) * 10000 > 3000000) {
            JUtils.Toast("货物价值最高300万");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_yunshu_fangshi.getText().toString())) {
            JUtils.Toast("请选择运输方式");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_yunshu_qiyun.getText().toString())) {
            JUtils.Toast("请选择运输起运点");
            return flag;
        } else if (!qiyun) {
            JUtils.Toast("运输起运点必须到城市");
            return flag;
        } else if (TextUtils.isEmpty(zhongan_yunshu_mudi.getText().toString())) {
            JUtils.Toast("请选择运输目的点");
            return flag;
        } else if (!mudi) {
            JUtils.Toast("运输目的点必须到城市");
            return flag;

        } else if (TextUtils.isEmpty(zhongan_yunshu_date.getText().toString())) {
            JUtils.Toast("请选择运输起运日期");
            return flag;
        } else {
            // The start time must parse with str2Date and pass LhjUtlis.eqDatetime against the
            // current time; otherwise the form is rejected with a toast asking for a new start
            // date.
            Date date = LhjUtlis.str2Date(zhongan_yunshu_date.getText().toString());
            if (date == null) {
                JUtils.Toast("运输起运日期异常，请重新选择");
                return flag;
            } else {
                Date now = new Date();
                boolean eq = LhjUtlis.eqDatetime(date, now);
                if (!eq) {
                    JUtils.Toast("投保超时，请修改运输起运日期");
                    return flag;
                }
            }
        }
        return true;
    }


}
