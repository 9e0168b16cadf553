/*
 * Shows one shipper order in detail and wires the actions allowed for its state. The launcher
 * packs the order id and three int flags into the intent, getExtra reads them back, initView binds
 * the widgets, and initData asks the presenter for the order by id. setData fills the fields
 * shared by every state, sets the title from mType and then branches on the order status into one
 * of four private fillers. Bid, grab, cancel and locate actions are handed to the presenter, while
 * public setters such as setBaoJia, setQiangdan, setQiangdanTime, setBaoJia2, updateBaojiaSuccess
 * and CheckDownTime refill the bid area and rewire its buttons. An RxBus subscription held for the
 * activity's lifetime closes the screen when a matching message arrives.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.dialog.HuoZhuOrderCancelDialog;
import com.lorvotix.wl.model.BaoJiaItem;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.view.TextViewTimer;

import de.greenrobot.event.EventBus;

import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Binds the activity to HuoZhuGoodsDetialActivityPresenter, reached through getPresenter(). The
 * activity is also the countdown's finish listener and the cancel dialog's listener, so TimeFinish
 * and success run as callbacks from those views.
 */
@RequiresPresenter(HuoZhuGoodsDetialActivityPresenter.class)
public class HuoZhuGoodsDetailActivity extends BeamToolBarActivity<HuoZhuGoodsDetialActivityPresenter> implements TextViewTimer.CountDownListneer, HuoZhuOrderCancelDialog.OrderCancelListener {

    /**
     * Title bar handed over by initTitleBar. It stays null until then, and setData writes the
     * title through it, so setData must run after initTitleBar.
     */
    BaseTitleBar titleBar;
    //1待确认 2已确认 3交易完成 4已取消
    private int mType;
    /**
     * Selects the pricing mode. In daiqueren, 1 takes the bidding branch and any other value takes
     * the fixed-price branch. It defaults to 0 when the extra is absent.
     */
    private int orderType;
    /**
     * Defaults to 1 when the intent lacks it. In daiqueren, 1 shows the start panel and queries
     * the offer, while any other value shows the single submit button that calls insertBaoJia.
     */
    private int Isqdjj;
    /**
     * Order id used for the detail query and passed to the insurance, car-info and
     * delivery-feedback screens. The order number from HuoZhuOrderItem is a separate value, used
     * for markers, feedback and cancelling.
     */
    private String mOrderId;

    TextView hz_item_main_info_details_order_no;
    TextView hz_item_main_info_details_order_time;
    TextView hz_item_main_info_details_start_addr;
    TextView hz_item_main_info_details_end_addr;
    TextView hz_item_main_info_details_goods_type;
    TextView hz_item_main_info_details_goods_weight;
    TextView hz_item_main_info_details_goods_volume;
    private TextView hz_item_main_info_details_car_model;  //车型
    private TextView hz_item_main_info_details_car_size;   //车长


    TextView hz_item_main_info_details_zc_time;
    TextView hz_item_main_info_details_kaipiao;
    TextView hz_item_main_info_details_jiesuan;
    TextView hz_item_main_info_details_toubao_type;

    /**
     * Block of pricing-mode and bid widgets. daiqueren shows it for status 0, and the fillers for
     * statuses 2 and 3 hide it.
     */
    private LinearLayout hz_item_main_info_change_ll;


    /**
     * Carrier details block, made visible by the fillers for statuses 1, 2 and 3.
     */
    private LinearLayout hz_info_detail_wl_wlxx_ll;


    //承运公司信息
    private TextView hz_info_detail_wl_zxtb_btn;//咨询投保
    private TextView hz_info_detail_wl_cycl_btn;//承运车辆定位
    private TextView hz_info_detail_wl_ydfk_btn;//运单反馈
    TextView hz_info_detail_wl_cys; //承运商
    TextView hz_info_detail_wl_cydj;//承运单价
    TextView hz_info_detail_wl_cycl;//承运车辆


    // 单价 状态
    private TextView hz_item_main_info_details_zc;
    private TextView hz_item_main_info_details_zl;
    private TextView hz_item_main_info_details_tj;
    /**
     * Countdown view. CheckDownTime starts it with this activity as the listener, and daiqueren
     * hides it in bidding mode.
     */
    private TextViewTimer hz_item_main_info_details_time;
    private RelativeLayout hz_item_main_info_details_jj_rl;
    private TextView hz_item_main_info_details_paiming;


    /**
     * Shows either the fixed unit price set in daiqueren or this user's offer set in setBaoJia,
     * whichever of the two wrote it last.
     */
    public TextView hz_item_main_info_details_now_baojia;
    private LinearLayout hz_item_main_info_details_change_baojia_ll;
    private TextView hz_item_main_info_details_his_baojia; //上次报价
    private EditText hz_item_main_info_details_baojia_ed;
    private TextView hz_item_main_info_details_baojia;

    /**
     * Edit bar with the confirm and cancel buttons for changing an offer. The click handlers in
     * daiqueren and updateBaojiaSuccess show this bar or the start panel below, and hide the
     * other.
     */
    private RelativeLayout hz_info_detail_btn_update_rl;
    private TextView hz_info_detail_btn_update;//抢报
    private TextView hz_info_detail_btn_update_cancel;//取消抢报

    /**
     * Start panel. Its first button opens the edit bar, and its second asks to cancel the order
     * through cancel_wqr once setBaoJia or setQiangdan has wired it.
     */
    private RelativeLayout hz_info_detail_btn_update_rl_start;
    private TextView hz_info_detail_btn_update_start;//抢报
    private TextView hz_info_detail_btn_update_cancel_start;//取消订单


    /**
     * Single action button that places a new offer or grabs the order, used in daiqueren when
     * Isqdjj is not 1.
     */
    private TextView hz_info_detail_btn;//抢单按钮
    private TextView hz_info_detail_btn_tixian;  //申诉
    private TextView hz_info_detail_btn_tixian_cancel; //取消订单

    /**
     * RxBus subscription created in onCreate and released in onDestroy.
     */
    Subscription subscribe;

    /**
     * Starts the screen with the extras that getExtra reads. The keys must match on both sides, or
     * getExtra falls back to its defaults: 0, 0 and 1 for the ints and a null order id.
     */
    public static void luanchActivity(Activity from, String orderId, int type, int orderType, int isqdjj) {
        Intent intent = new Intent(from, HuoZhuGoodsDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        //jj:1 qd:0
        intent.putExtra("orderType", orderType);
        intent.putExtra("Isqdjj", isqdjj);
        from.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus handler from posting events and calling finish for an
        // activity that is already gone. subscribe is assigned in onCreate, so it is set by the
        // time this runs.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_item_list_main_details);
        // take(EventBusEntity.class) limits the bus stream to EventBusEntity events. Every event
        // whose message equals the close key shuts this screen.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                               @Override
                               public void call(EventBusEntity event) {
                                   // getMsg() must be non-null here, because equals is called on
                                   // it. On a match, the list is told over EventBus to reload
                                   // before this activity finishes, so the two buses are bridged
                                   // inside this one handler.
                                   if (event.getMsg().equals("HuoZhuGoodsDetailActivityClose")) {
                                       EventBusEntity ebe = new EventBusEntity();
                                       ebe.setMsg("HuoZhuOrderListFragmentReflush");//关闭订单页面刷新列表和个数
                                       EventBus.getDefault().post(ebe);
                                       finish();
                                   }
                               }
                           }
                );
    }

    /**
     * Copies the launch extras into fields. initView logs them, and initData, setData and the
     * click handlers depend on them.
     */
    @Override
    public void getExtra() {
        super.getExtra();
        mType = getIntent().getIntExtra("type", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        // Unlike the other two ints, Isqdjj defaults to 1, so a launch without it takes the
        // start-panel path in daiqueren.
        Isqdjj = getIntent().getIntExtra("Isqdjj", 1);
        mOrderId = getIntent().getStringExtra("orderId");
    }

    /**
     * Looks up each widget by id through the base class's get. Every view field used later is
     * assigned here, so the fillers and setters must not run before it.
     */
    @Override
    public void initView() {
        super.initView();
        JLog.e("mType：" + mType);
        JLog.e("orderType：" + orderType);
        JLog.e("Isqdjj：" + Isqdjj);
        hz_item_main_info_details_order_no = get(R.id.hz_item_main_info_details_order_no);
        hz_item_main_info_details_order_time = get(R.id.hz_item_main_info_details_order_time);
        hz_item_main_info_details_start_addr = get(R.id.hz_item_main_info_details_start_addr);
        hz_item_main_info_details_end_addr = get(R.id.hz_item_main_info_details_end_addr);
        hz_item_main_info_details_goods_type = get(R.id.hz_item_main_info_details_goods_type);
        hz_item_main_info_details_goods_weight = get(R.id.hz_item_main_info_details_goods_weight);
        hz_item_main_info_details_goods_volume = get(R.id.hz_item_main_info_details_goods_volume);
        hz_item_main_info_details_car_model = get(R.id.hz_item_main_info_details_car_model); //车型
        hz_item_main_info_details_car_size = get(R.id.hz_item_main_info_details_car_size);  //车长
        hz_item_main_info_details_zc_time = get(R.id.hz_item_main_info_details_zc_time);
        hz_item_main_info_details_kaipiao = get(R.id.hz_item_main_info_details_kaipiao);
        hz_item_main_info_details_jiesuan = get(R.id.hz_item_main_info_details_jiesuan);
        hz_item_main_info_details_toubao_type = get(R.id.hz_item_main_info_details_toubao_type);

        hz_item_main_info_change_ll = get(R.id.hz_item_main_info_change_ll);
        hz_info_detail_wl_wlxx_ll = get(R.id.hz_info_detail_wl_wlxx_ll);
        hz_info_detail_wl_zxtb_btn = get(R.id.hz_info_detail_wl_zxtb_btn);


        hz_info_detail_btn = get(R.id.hz_info_detail_btn);
        hz_item_main_info_details_zc = get(R.id.hz_item_main_info_details_zc);
        hz_item_main_info_details_zl = get(R.id.hz_item_main_info_details_zl);
        hz_item_main_info_details_tj = get(R.id.hz_item_main_info_details_tj);

        hz_item_main_info_details_time = get(R.id.hz_item_main_info_details_time);
        hz_item_main_info_details_jj_rl = get(R.id.hz_item_main_info_details_jj_rl);
        hz_item_main_info_details_paiming = get(R.id.hz_item_main_info_details_paiming);

        hz_item_main_info_details_baojia = get(R.id.hz_item_main_info_details_baojia);
        hz_item_main_info_details_now_baojia = get(R.id.hz_item_main_info_details_now_baojia);
        hz_item_main_info_details_baojia_ed = get(R.id.hz_item_main_info_details_baojia_ed);
        hz_item_main_info_details_change_baojia_ll = get(R.id.hz_item_main_info_details_change_baojia_ll);
        hz_item_main_info_details_his_baojia = get(R.id.hz_item_main_info_details_his_baojia);


        hz_info_detail_btn_update_rl = get(R.id.hz_info_detail_btn_update_rl);
        hz_info_detail_btn_update = get(R.id.hz_info_detail_btn_update);
        hz_info_detail_btn_update_cancel = get(R.id.hz_info_detail_btn_update_cancel);

        hz_info_detail_btn_update_rl_start = get(R.id.hz_info_detail_btn_update_rl_start);
        hz_info_detail_btn_update_start = get(R.id.hz_info_detail_btn_update_start);
        hz_info_detail_btn_update_cancel_start = get(R.id.hz_info_detail_btn_update_cancel_start);


        hz_info_detail_btn_tixian = get(R.id.hz_info_detail_btn_tixian);
        hz_info_detail_btn_tixian_cancel = get(R.id.hz_info_detail_btn_tixian_cancel);

        hz_info_detail_wl_cycl_btn = get(R.id.hz_info_detail_wl_cycl_btn);
        hz_info_detail_wl_ydfk_btn = get(R.id.hz_info_detail_wl_ydfk_btn);
        hz_info_detail_wl_cys = get(R.id.hz_info_detail_wl_cys);
        hz_info_detail_wl_cydj = get(R.id.hz_info_detail_wl_cydj);
        hz_info_detail_wl_cycl = get(R.id.hz_info_detail_wl_cycl);
    }

    /**
     * Fills the fields common to every status, then sets the title, then fills the status-specific
     * parts. Each getter that equals is called on must return non-null. An empty car model, car
     * size or goods type falls back to the text 不限.
     */
    public void setData(HuoZhuOrderItem data) {
        hz_item_main_info_details_order_no.setText(data.getOrder_no());
        hz_item_main_info_details_order_time.setText(LhjUtlis.strdate2xieGang(data.getCreate_time()));
        hz_item_main_info_details_start_addr.setText(data.getSend_address());
        hz_item_main_info_details_end_addr.setText(data.getReceive_address());
        hz_item_main_info_details_car_model.setText(!data.getCar_model().equals("") ? data.getCar_model() : "不限");
        hz_item_main_info_details_car_size.setText(!data.getCar_size().equals("") ? data.getCar_size() : "不限");
        hz_item_main_info_details_goods_type.setText(!data.getGoods_type().equals("") ? data.getGoods_type() : "不限");
        hz_item_main_info_details_goods_weight.setText(LhjUtlis.weightHandle22(data.getWeight()));
        hz_item_main_info_details_goods_volume.setText(LhjUtlis.volumeHandle(data.getVolume()));
        hz_item_main_info_details_zc_time.setText(data.getLoading_time());
        // These checks match exact codes only. is_invoice "y" gives 开票 and any other value gives
        // 不开票. A settle_way or insurer_way of "2" picks the first label, and any other value picks
        // the second.
        hz_item_main_info_details_kaipiao.setText(data.getIs_invoice().equals("y") ? "开票" : "不开票");
        hz_item_main_info_details_jiesuan.setText(data.getSettle_way().equals("2") ? "回单付" : "到付");
        hz_item_main_info_details_toubao_type.setText(data.getInsurer_way().equals("2") ? "物流公司投保" : "发货方投保");

        //订单数据加载完  设置titleBar
        JLog.e("" + mType);
        // The title follows the launch flag mType, not the order's own status. A value of 0 or 11
        // gives the plain title, and a value outside 0 to 4 and 11 leaves the bar's title
        // unchanged.
        if (mType == 11 || mType == 0) titleBar.setTitleText("订单详情");
        if (mType == 1) titleBar.setTitleText("待确认订单详情");
        if (mType == 2) titleBar.setTitleText("已确认订单详情");
        if (mType == 3) titleBar.setTitleText("交易完成订单详情");
        if (mType == 4) titleBar.setTitleText("已取消订单详情");

        //加载数据
        if (data.getOrder_status().equals("0"))
            daiqueren(data);
        // Status codes "0" to "3" route to daiqueren, yiqueren, jiaoyiwancheng and yiquxiao in
        // turn. A status outside these fills only the common fields.
        if (data.getOrder_status().equals("1"))
            yiqueren(data);

        if (data.getOrder_status().equals("2"))
            jiaoyiwancheng(data);

        if (data.getOrder_status().equals("3"))
            yiquxiao(data);
    }


    /**
     * Maps an offer_way code to the unit suffix added after prices: "0" gives /车, "1" gives /吨 and
     * "2" gives /方. Any other code gives an empty suffix. For example, a price of 300 with
     * offer_way "1" shows as 300/吨. data must be non-null.
     */
    private String getDanwei(String data) {
        String danwei = "";
        if (data.equals("0")) {
            danwei = "/车";
        }
        if (data.equals("1")) {
            danwei = "/吨";
        }
        if (data.equals("2")) {
            danwei = "/方";
        }
        return danwei;
    }


    /**
     * Cancelled order: shows the carrier block and hides the cancel button and the bid block. The
     * first bottom button becomes an appeal that opens HuoZhuFeedBackActivity with the order
     * number.
     */
    private void yiquxiao(final HuoZhuOrderItem data) {
        hz_info_detail_wl_cycl.setText(data.getCar_no());
        hz_info_detail_wl_cydj.setText(data.getPrice() + getDanwei(data.getOffer_way()));
        hz_info_detail_wl_cys.setText(data.getCompany_name());
        hz_info_detail_btn_tixian.setText("申诉");
        hz_info_detail_btn_tixian_cancel.setVisibility(View.GONE);
        hz_info_detail_wl_wlxx_ll.setVisibility(View.VISIBLE);
        hz_item_main_info_change_ll.setVisibility(View.GONE);
        hz_info_detail_btn_tixian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HuoZhuFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, data.getOrder_no());

            }
        });
    }


    /**
     * Completed order: shows the carrier block with both bottom buttons hidden, plus a
     * delivery-feedback button and a locate button.
     */
    private void jiaoyiwancheng(final HuoZhuOrderItem data) {
        hz_info_detail_wl_cycl.setText(data.getCar_no());
        hz_info_detail_wl_cydj.setText(data.getPrice() + getDanwei(data.getOffer_way()));
        hz_info_detail_wl_cys.setText(data.getCompany_name());
        hz_info_detail_btn_tixian.setVisibility(View.GONE);
        hz_info_detail_btn_tixian_cancel.setVisibility(View.GONE);
        hz_info_detail_wl_wlxx_ll.setVisibility(View.VISIBLE);
        hz_item_main_info_change_ll.setVisibility(View.GONE);

        hz_info_detail_wl_ydfk_btn.setVisibility(View.VISIBLE);
        // An is_arriveImag_status of "1" opens the feedback screen in mode 1 to view the delivery.
        // Any other value opens it in mode 0 to upload. yiqueren repeats the same choice.
        if (data.getIs_arriveImag_status().equals("1")) {
            //已经被上传
            hz_info_detail_wl_ydfk_btn.setText("查看运达");
            hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 1);
                }
            });
        } else {
            hz_info_detail_wl_ydfk_btn.setText("上传运达");
            hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 0);
                }
            });
        }

        hz_info_detail_wl_cycl_btn.setText("查看定位");
        hz_info_detail_wl_cycl_btn.setVisibility(View.VISIBLE);
        // The location lookup goes through the presenter and needs both the order number and the
        // record ID.
        hz_info_detail_wl_cycl_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().queryMarkerInfo(data.getOrder_no(), data.getID());
            }
        });
    }

    /**
     * Wires the bottom cancel button to open HuoZhuOrderCancelDialog. The dialog gets the offer's
     * create time, a type of 1 when the offer's orderType is "jj" and 2 otherwise, this activity
     * as listener, and the order number. Its result comes back through success.
     */
    public void setQiangdanTime(final BaoJiaItem data, final HuoZhuOrderItem order) {
        hz_info_detail_btn_tixian_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new HuoZhuOrderCancelDialog(HuoZhuGoodsDetailActivity.this, data.getCreateTime(), (data.getOrderType().equals("jj") ? 1 : 2), HuoZhuGoodsDetailActivity.this, order.getOrder_no()).show();
            }
        });
    }


    /**
     * Confirmed order: shows the carrier details and the insurance button, queries the offer with
     * mode 3, and wires the locate and delivery-feedback buttons. The orderType 1 branch and the
     * other branch set these buttons in the same way.
     */
    private void yiqueren(final HuoZhuOrderItem data) {
        hz_info_detail_btn_tixian.setVisibility(View.GONE);
        hz_info_detail_wl_cycl.setText(data.getCar_no());
        hz_info_detail_wl_cydj.setText(data.getPrice() + getDanwei(data.getOffer_way()));
        hz_info_detail_wl_cys.setText(data.getCompany_name());
        hz_info_detail_wl_wlxx_ll.setVisibility(View.VISIBLE);

        getPresenter().queryBaojia(data, 3);

        hz_info_detail_wl_zxtb_btn.setVisibility(View.VISIBLE);
        hz_info_detail_wl_zxtb_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InsuranceStartActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId);
            }
        });
        // While is_confirm_car is not "y", the locate button reads 上传车辆 and opens
        // HuoZhuCarInfoActivity. Once it is "y", the button queries the vehicle position and the
        // delivery-feedback button appears.
        if (orderType == 1) {
            if (data.getIs_confirm_car().equals("y")) {
                hz_info_detail_wl_cycl_btn.setText("查看定位");
                hz_info_detail_wl_ydfk_btn.setVisibility(View.VISIBLE);
                if (data.getIs_arriveImag_status().equals("1")) {
                    //已经被上传
                    hz_info_detail_wl_ydfk_btn.setText("查看运达");
                    hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 1);
                        }
                    });
                } else {
                    hz_info_detail_wl_ydfk_btn.setText("上传运达");
                    hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 0);
                        }
                    });
                }
            } else {
                hz_info_detail_wl_cycl_btn.setText("上传车辆");
            }
            hz_info_detail_wl_cycl_btn.setVisibility(View.VISIBLE);
            // The click checks is_confirm_car on the same item again, rather than reading the
            // label. The label and the action agree as long as the item does not change after this
            // call.
            hz_info_detail_wl_cycl_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getIs_confirm_car().equals("y")) {
                        getPresenter().queryMarkerInfo(data.getOrder_no(), data.getID());
                    } else {
                        HuoZhuCarInfoActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId);
                    }
                }
            });
        } else {
            if (data.getIs_confirm_car().equals("y")) {
                hz_info_detail_wl_cycl_btn.setText("查看定位");
                hz_info_detail_wl_ydfk_btn.setVisibility(View.VISIBLE);

                if (data.getIs_arriveImag_status().equals("1")) {
                    //已经被上传
                    hz_info_detail_wl_ydfk_btn.setText("查看运达");
                    hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 1);
                        }
                    });
                } else {
                    hz_info_detail_wl_ydfk_btn.setText("上传运达");
                    hz_info_detail_wl_ydfk_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HuoZhuDeliveryFeedBackActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId, data.getOrder_no(), 0);
                        }
                    });
                }
            } else {
                hz_info_detail_wl_cycl_btn.setText("上传车辆");
            }
            hz_info_detail_wl_cycl_btn.setVisibility(View.VISIBLE);
            hz_info_detail_wl_cycl_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getIs_confirm_car().equals("y")) {
                        getPresenter().queryMarkerInfo(data.getOrder_no(), data.getID());
                    } else {
                        HuoZhuCarInfoActivity.luanchActivity(HuoZhuGoodsDetailActivity.this, mOrderId);
                    }
                }
            });
        }
    }

    /**
     * Fills the bid area from an offer: the rank, the number of bidders and this user's price with
     * the order's unit. The edit field starts with the current price, so confirming without a
     * change resubmits the same amount.
     */
    public void setBaoJia(final BaoJiaItem data, final HuoZhuOrderItem order) {
        hz_item_main_info_details_paiming.setVisibility(View.VISIBLE);
        hz_item_main_info_details_paiming.setText("当前排名" + data.getRownum());
        hz_item_main_info_details_baojia.setText("目前有" + data.getTotal() + "家参与报价");

        hz_item_main_info_details_now_baojia.setVisibility(View.VISIBLE);
        hz_item_main_info_details_now_baojia.setText("我的报价    " + data.getBidding_price() + getDanwei(order.getOffer_way()));
        hz_item_main_info_details_baojia_ed.setText(data.getBidding_price());
        hz_item_main_info_details_his_baojia.setText("*您上次报价是￥" + data.getBidding_price() + getDanwei(order.getOffer_way()));


        // Sends the changed offer only if the text is non-empty, passes isMoney, and checkTime on
        // the order's create time, the current time and 20 returns true. Otherwise a toast names
        // the failed check and nothing is sent.
        hz_info_detail_btn_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = hz_item_main_info_details_baojia_ed.getText().toString();
                if (!TextUtils.isEmpty(str) && LhjUtlis.isMoney(str.toString())) {
                    //判断订单是否超时
                    boolean b = LhjUtlis.checkTime(order.getCreate_time(), new Date(), 20);
                    if (b)
                        getPresenter().updateBaoJia(data.getID(), str);
                    else
                        JUtils.Toast("该订单已超时");
                } else {
                    JUtils.Toast("报价金额错误");
                }
            }
        });
        // Cancel on the start panel asks for confirmation first. Only the positive button calls
        // cancel_wqr with the offer ID and 2; the negative button just closes the dialog.
        hz_info_detail_btn_update_cancel_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HuoZhuGoodsDetailActivity.this);
                builder.setMessage("确认取消该订单吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getPresenter().cancel_wqr(data.getID(), 2);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Same cancel confirmation as in setBaoJia, for the grab path, and it leaves the bid texts as
     * they are.
     */
    public void setQiangdan(final BaoJiaItem data, final HuoZhuOrderItem order) {
        hz_info_detail_btn_update_cancel_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HuoZhuGoodsDetailActivity.this);
                builder.setMessage("确认取消该订单吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getPresenter().cancel_wqr(data.getID(), 2);
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Updates only the bidder count and leaves the rank, the offer texts and the buttons as they
     * are.
     */
    public void setBaoJia2(final String num, HuoZhuOrderItem data) {
        hz_item_main_info_details_baojia.setText("目前有" + num + "家参与报价");
    }

    /**
     * Pending order: ticks the pricing mode that matches offer_way, then chooses one of four
     * layouts from orderType and Isqdjj. Each layout queries or submits through the presenter.
     */
    private void daiqueren(final HuoZhuOrderItem data) {
        hz_item_main_info_change_ll.setVisibility(View.VISIBLE);
        Drawable dra = getResources().getDrawable(R.drawable.hz_info_detail_yuan_ok);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // from its minimum size first.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        // Only the mode label matching offer_way gets the tick. An unknown offer_way leaves all
        // three labels unticked.
        if (data.getOffer_way().equals("0")) {
            hz_item_main_info_details_zc.setCompoundDrawables(dra, null, null, null);
        }
        if (data.getOffer_way().equals("1")) {
            hz_item_main_info_details_zl.setCompoundDrawables(dra, null, null, null);
        }
        if (data.getOffer_way().equals("2")) {
            hz_item_main_info_details_tj.setCompoundDrawables(dra, null, null, null);
        }
        // Bidding mode: the countdown is hidden and the bid row is shown.
        if (orderType == 1) {

            hz_item_main_info_details_time.setVisibility(View.GONE);
            hz_item_main_info_details_jj_rl.setVisibility(View.VISIBLE);
            if (Isqdjj == 1) {
                // With Isqdjj 1, the offer is loaded and the start panel shown. The panel's edit
                // button swaps it for the edit bar, and the edit bar's cancel button swaps back.
                getPresenter().queryBaojia(data, 1);

                hz_info_detail_btn_update_rl_start.setVisibility(View.VISIBLE);
                hz_info_detail_btn_update_start.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hz_info_detail_btn_update_rl_start.setVisibility(View.GONE);
                        hz_item_main_info_details_change_baojia_ll.setVisibility(View.VISIBLE);
                        hz_item_main_info_details_his_baojia.setVisibility(View.VISIBLE);
                        hz_info_detail_btn_update_rl.setVisibility(View.VISIBLE);
                    }
                });

                hz_info_detail_btn_update_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hz_info_detail_btn_update_rl_start.setVisibility(View.VISIBLE);

                        hz_item_main_info_details_his_baojia.setVisibility(View.GONE);
                        hz_item_main_info_details_change_baojia_ll.setVisibility(View.GONE);
                        hz_info_detail_btn_update_rl.setVisibility(View.GONE);
                    }
                });
            } else {
                // Otherwise only the bidder count is queried, the edit field stays open, and the
                // submit button sends a new offer tagged "jj" after the same amount and time
                // checks used in setBaoJia.
                getPresenter().queryBaojia2(data);
                hz_info_detail_btn_update_rl_start.setVisibility(View.GONE);
                hz_item_main_info_details_change_baojia_ll.setVisibility(View.VISIBLE);
                hz_item_main_info_details_his_baojia.setVisibility(View.GONE);
                hz_info_detail_btn_update_rl.setVisibility(View.GONE);
                hz_info_detail_btn.setVisibility(View.VISIBLE);
                hz_info_detail_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str = hz_item_main_info_details_baojia_ed.getText().toString();
                        if (!TextUtils.isEmpty(str) && LhjUtlis.isMoney(str.toString())) {
                            //判断订单是否超时
                            boolean b = LhjUtlis.checkTime(data.getCreate_time(), new Date(), 20);
                            if (b)
                                getPresenter().insertBaoJia(data, str, "jj");
                            else
                                JUtils.Toast("该订单已超时");
                        } else {
                            JUtils.Toast("报价金额错误");
                        }
                    }
                });
            }
        } else {
            // Fixed-price mode: the unit price is shown instead of an offer. With Isqdjj 1, the
            // start panel keeps only its cancel button and the offer is queried with mode 2.
            // Otherwise the button grabs the order at the listed price, tagged "qd", with no
            // amount or time check.
            hz_item_main_info_details_now_baojia.setText("承运单价    " + data.getPrice() + getDanwei(data.getOffer_way()));
            hz_item_main_info_details_now_baojia.setVisibility(View.VISIBLE);
            if (Isqdjj == 1) {
                hz_info_detail_btn_update_rl_start.setVisibility(View.VISIBLE);
                hz_info_detail_btn_update_start.setVisibility(View.GONE);
                getPresenter().queryBaojia(data, 2);
            } else {
                hz_info_detail_btn_update_rl_start.setVisibility(View.GONE);
                hz_info_detail_btn.setText("我要抢单");
                hz_info_detail_btn.setVisibility(View.VISIBLE);
                hz_info_detail_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPresenter().insertBaoJia(data, data.getPrice(), "qd");
                    }
                });
            }
        }
    }


    /**
     * Returns to the start panel after an offer update by hiding the edit bar and the last-offer
     * note. This is the same state that the edit bar's cancel button restores.
     */
    public void updateBaojiaSuccess() {
        hz_info_detail_btn_update_rl_start.setVisibility(View.VISIBLE);

        hz_item_main_info_details_his_baojia.setVisibility(View.GONE);
        hz_item_main_info_details_change_baojia_ll.setVisibility(View.GONE);
        hz_info_detail_btn_update_rl.setVisibility(View.GONE);
    }


    /**
     * Starts the countdown from a time string converted by createDate1To3, with this activity as
     * the finish listener. An empty string instead shows the literal text null. data must be
     * non-null.
     */
    public void CheckDownTime(String data) {
        if (!data.equals("")) {
            String time = LhjUtlis.createDate1To3(data);
            hz_item_main_info_details_time.setCdl(this);
            hz_item_main_info_details_time.setTimes(hz_item_main_info_details_time, time, 0);
        } else {
            hz_item_main_info_details_time.setText("null");
        }

    }


    @Override
    public void initData() {
        super.initData();
        // Requests the order by the id read in getExtra. The order fields stay empty until setData
        // fills them.
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
    }


    /**
     * Keeps the bar for setData and hides its right-hand action.
     */
    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setRightText("");
        titleBar.setRightVisible(false);
    }

    /**
     * Left empty; the buttons on this screen are wired with their own listeners.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Timer end callback: -1 shows 任务超时, 1 shows 任务自动结束 and -2 shows 日期格式错误. Any other code leaves
     * the text unchanged.
     */
    @Override
    public void TimeFinish(TextViewTimer tv, int type) {
        if (type == -1) {
            tv.setText("任务超时");
        }
        if (type == 1) {
            tv.setText("任务自动结束");
        }
        if (type == -2) {
            tv.setText("日期格式错误");
        }
    }

    /**
     * Cancel dialog result. An empty reason shows a prompt and leaves the dialog open. Otherwise
     * the order is cancelled through cancel_yi with "company" and the reason, and the dialog is
     * dismissed.
     */
    @Override
    public void success(String ed, int type, HuoZhuOrderCancelDialog dialog, String orderNo) {
        if (TextUtils.isEmpty(ed)) {
            JUtils.Toast("请填写取消理由");
        } else {
            getPresenter().cancel_yi(orderNo, "company", ed);
            dialog.dismiss();
        }
    }
}
