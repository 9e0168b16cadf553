/*
 * Shows one goods source's details in one of three modes, chosen by the int extra "type": public
 * goods, goods detail, or mode 2, which also lists drivers and offers order cancellation. The
 * launch helpers pass the order id and the mode. getExtra reads them, initView shows or hides each
 * mode's sections, and initData asks the presenter for the goods info and the coordinates. setData
 * fills the text, the title button and the badge, and in mode 2 asks the presenter for drivers;
 * setData2 shows that driver list, and setLatLng starts an AMap driving route search whose
 * callback writes the distance. The title's right-button text set in setData later decides in
 * onClick which screen that button opens.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.OdriverAdapter;
import com.lorvotix.wl.dialog.PayDriverDialog;
import com.lorvotix.wl.dialog.RemindDialog;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.LngLatInfo;
import com.lorvotix.wl.model.OrderInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;

import java.util.List;

/**
 * 功能：货源明细界面、公开货源明细界面、添加司机界面
 */
@RequiresPresenter(GoodsDetialActivityPresenter.class)
public class GoodsDetailActivity extends BeamToolBarActivity<GoodsDetialActivityPresenter> implements OdriverAdapter.AddDriverListener, RouteSearch.OnRouteSearchListener {
    /**
     * Display mode read from the type extra; mode 2 has no named constant and is compared as a
     * literal in initView and setData.
     */
    private int mType;
    public final static int GOODS_RESOURECE = 0;
    public final static int PUBLIC_GOODS = 1;
    private TextView tv_tel, tv_mark, tv_info, tv_send_address;
    private ListView llyt_driver_lv;
    private ScrollView goods_detail_sl;
    private LinearLayout llyt_ok, llyt_type;
    private Button btn_del_order;
    private String mOrderId = "", mOrderNo = "";
    /**
     * Contact number taken from the company info in setData; until then it is null, so the phone
     * button shows a toast instead of dialing.
     */
    private String tel;
    /**
     * Kept from initTitleBar so setData can change the right-hand text later; onClick reads that
     * text back to pick a target screen.
     */
    BaseTitleBar titleBar;
    /**
     * Order-taken flag, filled only by setData in mode 2; while it is empty, it does not block a
     * click on the driver list.
     */
    private String is_order = "";
    TextView tv_discance;
    //车辆头像旁边的V标识
    ImageView driver_user_vip;
    /**
     * Driver rows last shown by setData2; callPhone indexes into this list by adapter position.
     */
    List<FindTruckItem> list;
    PayDriverDialog pdd;

    /**
     * 添加司机界面
     *
     * @param activity 上下文
     * @param orderId  orderId
     */
    public static void luanchActivity(Activity activity, String orderId, int type) {
        // Passes no GoodsSourceItem or position, so on a screen opened this way the cancel button
        // only shows the empty-order toast.
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 添加司机界面
     *
     * @param activity 上下文
     * @param orderId  orderId
     */
    public static void luanchActivity2(Activity activity, String orderId, int type, GoodsSourceItem data, int position) {
        // This is the only launcher that supplies the GoodsSourceItem and the list position that
        // the cancel flow reads back from the intent.
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        intent.putExtra("GoodsSourceItem", data);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

    }

    @Override
    public void getExtra() {
        super.getExtra();
        //获取货源信息
        mType = getIntent().getIntExtra("type", GOODS_RESOURECE);
        mOrderId = getIntent().getStringExtra("orderId");

    }

    @Override
    public void initView() {
        super.initView();
        btn_del_order = get(R.id.btn_del_order);
        llyt_driver_lv = get(R.id.llyt_driver_lv);
        goods_detail_sl = get(R.id.goods_detail_sl);
        tv_tel = get(R.id.tv_tel);
        llyt_type = get(R.id.llyt_type);
        llyt_ok = get(R.id.llyt_ok);
        tv_info = get(R.id.tv_info);
        tv_mark = get(R.id.tv_mark);
        driver_user_vip = get(R.id.driver_user_vip);
        tv_send_address = get(R.id.tv_send_address);
        tv_discance = get(R.id.tv_discance);
        //公开货源明细
        if (mType == PUBLIC_GOODS) {
            llyt_type.setVisibility(View.GONE);
            btn_del_order.setVisibility(View.GONE);
            llyt_driver_lv.setVisibility(View.GONE);
            //添加司机
        } else if (mType == 2) {
            llyt_type.setVisibility(View.GONE);
            btn_del_order.setVisibility(View.VISIBLE);
            llyt_driver_lv.setVisibility(View.VISIBLE);
            //货源明细
        } else {
            // Any type other than 1 and 2, including the default 0, lands here.
            llyt_type.setVisibility(View.VISIBLE);
            btn_del_order.setVisibility(View.GONE);
            llyt_driver_lv.setVisibility(View.GONE);
        }
    }

    public void setData2(final List<FindTruckItem> list, final String driver_user) {
        // An empty list leaves the previous adapter, list and listener untouched, so list stays
        // null if no driver rows ever arrive.
        if (list.size() > 0) {
            this.list = list;
            OdriverAdapter adapter = new OdriverAdapter(this, list, this, driver_user);
            llyt_driver_lv.setAdapter(adapter);
            llyt_driver_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Two guards come first: an order already taken (is_order "1") and an already
                    // confirmed driver (non-empty driver_user) each stop assignment with a toast.
                    if (is_order.equals("1")) {
                        JUtils.Toast("该订单已被司机接单");
                    } else {
                        if (!driver_user.equals("")) {
                            JUtils.Toast("该订单已确认司机接单");
                        } else {
                            // Only when neither guard applies does the pay dialog open; its
                            // callback sends the order id, the clicked driver's ID and paid order
                            // id, and the two amounts entered in the dialog.
                            pdd = new PayDriverDialog(GoodsDetailActivity.this, true, new PayDriverDialog.PayDriverDialogClickListener() {
                                @Override
                                public void onPayForment(String freight, String free) {
                                    getPresenter().AddOrderTODriver(mOrderId, list.get(position).getID(), list.get(position).getPaidOrderId(), freight, free);
                                }

                            });
                            pdd.show();
                        }
                    }

                }
            });
            adapter.notifyDataSetChanged();
            // Posted to the view's message queue, so the scroll to the top runs after the new list
            // content has been laid out.
            goods_detail_sl.post(new Runnable() {
                public void run() {
                    goods_detail_sl.scrollTo(0, 0);
                }
            });
        }


    }

    /**
     * 设置界面的货源信息
     *
     * @param orderInfo
     */
    public void setData(OrderInfo orderInfo) {
        // Nothing on screen changes unless both the company info and the order info are present.
        if (orderInfo.getCompanyInfo() != null && orderInfo.getOrderInfo() != null) {
            // The right button reads 运单信息 only in mode 2 with is_order "1"; every other case gets
            // 认证信息, and onClick branches on this exact text.
            if (mType == 2) {
                is_order = orderInfo.getOrderInfo().getIs_order();
                if (orderInfo.getOrderInfo().getIs_order().equals("1")) {
                    titleBar.setRightText("运单信息");
                } else {
                    titleBar.setRightText("认证信息");
                }
            } else {
                titleBar.setRightText("认证信息");
            }
            // The VIP badge shows for any non-null level other than "0" and the empty string: "2"
            // shows it, while "0" or "" hides it.
            if ((orderInfo.getCompanyInfo().getCompanyLevel() != null) && (!orderInfo.getCompanyInfo().getCompanyLevel().equals("0")) && (!orderInfo.getCompanyInfo().getCompanyLevel().equals(""))) {
                driver_user_vip.setVisibility(View.VISIBLE);
            } else {
                driver_user_vip.setVisibility(View.GONE);
            }
            tel = orderInfo.getCompanyInfo().getMobile_tel();
            //设置明细信息
            OrderInfo.OrderInfoEntity orderEntity = orderInfo.getOrderInfo();
            OrderInfo.CompanyInfoEntity companyInfoEntity = orderInfo.getCompanyInfo();
            StringBuffer buffer = new StringBuffer();

            // Empty car size, goods type and car model print as 不限, weight goes through
            // LhjUtlis.weightHandle, and the three amounts get the 元 suffix, one field per line.
            buffer.append("发布时间：").append(orderEntity.getGoodsCreateDate()).append("\n").append("需求车长：").append(orderEntity.getCar_size().equals("") ? "不限" : orderEntity.getCar_size()).append("\n").append("重    量：").append(LhjUtlis.weightHandle(orderEntity.getWeight())).append("\n").append("货物类型：").append(orderEntity.getGoods_type().equals("") ? "不限" : orderEntity.getGoods_type()).append("\n").append("需求车型：").append(orderEntity.getCar_model().equals("") ? "不限" : orderEntity.getCar_model()).append("\n").append("联 系 人：").append(companyInfoEntity.getContact_name().equals("") ? "" : companyInfoEntity.getContact_name()).append("\n").append("预    付：").append(orderEntity.getFreight() + "元").append("\n").append("油    卡：").append(orderEntity.getOil_card() + "元").append("\n").append("回    单：").append(orderEntity.getReceipt_money() + "元");
            tv_info.setText(buffer.toString());
            //设置商议
            if (TextUtils.isEmpty(orderEntity.getRemarks())) {
                // A blank or null remark shows the default negotiation hint instead.
                tv_mark.setText("商议(联系时请说明信息来自示例物流)");
            } else {
                tv_mark.setText(orderEntity.getRemarks());
            }
            // The same buffer is cleared and reused to build the route line.
            buffer.delete(0, buffer.length());
            //设置地址
            if (!TextUtils.isEmpty(orderEntity.getSend_provice())) {
                // Send parts are joined by spaces, and the first receive part gets a dash: send
                // A/B with no district and receive C/D give "A B-C D". An empty send province
                // leaves a leading space.
                buffer.append(orderEntity.getSend_provice());
            }
            if (!TextUtils.isEmpty(orderEntity.getSend_city())) {
                buffer.append(" " + orderEntity.getSend_city());
            }
            if (!TextUtils.isEmpty(orderEntity.getSend_district())) {
                buffer.append(" " + orderEntity.getSend_district());
            }

            if (!TextUtils.isEmpty(orderEntity.getReceive_provice())) {
                buffer.append("-" + orderEntity.getReceive_provice());
            }
            if (!TextUtils.isEmpty(orderEntity.getReceive_city())) {
                buffer.append(" " + orderEntity.getReceive_city());
            }
            if (!TextUtils.isEmpty(orderEntity.getReceive_district())) {
                buffer.append(" " + orderEntity.getReceive_district());
            }
            tv_send_address.setText(buffer.toString());
            //设置用户头像
            UiUtil.setImage((ImageView) get(R.id.iv_user), "https://platform.example/app/" + companyInfoEntity.getUser_image());
            //加载司机数据
            if (mType == 2) {
                // Only mode 2 loads drivers, passing the order number and the order's driver user
                // to the presenter.
                mOrderNo = orderEntity.getOrder_no();
                getPresenter().queryDriverInfo(orderEntity.getOrder_no(), orderEntity.getDriver_user());
            }
        }

    }

    public void setLatLng(LngLatInfo lli) {
        // A new search object is created on each call with this activity as listener, so the
        // result arrives in onDriveRouteSearched.
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        // Each coordinate string goes through Double.valueOf, so a null or non-numeric value
        // throws before any search starts; LatLonPoint takes latitude first.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.valueOf(lli.getSendLat()), Double.valueOf(lli.getSendLng())), new LatLonPoint(Double.valueOf(lli.getReceiveLat()), Double.valueOf(lli.getReceiveLng())));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests use the order id read in getExtra.
        getPresenter().queryGoodsInfo(mOrderId);
        getPresenter().queryLatLng(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        // The right title button is registered separately in initTitleBar, so onClick also
        // receives btn_right.
        setOnClickListener(this, R.id.tv_tel, R.id.llyt_ok, R.id.btn_del_order);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitleText("货源明细");
        //认证信息
        titleBar.setRightText("");
        // The right button is visible from the start but blank until setData writes its text.
        titleBar.setRightVisible(true);
        titleBar.setOnRightClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //拨打电话
            case R.id.tv_tel:
                // TextUtils.isEmpty covers both the null value before setData runs and an empty
                // number.
                if (TextUtils.isEmpty(tel)) {
                    JUtils.Toast("电话号码为空");
                } else {
                    // A direct call once CALL_PHONE is granted, else the dialer.
                    Intent intent1 = new Intent(JUtils.callAction(), Uri.parse("tel:" + tel));
                    startActivity(intent1);
                }
                break;
            //完成
            case R.id.llyt_ok:
                getPresenter().goodsReceiver(mOrderId);
                break;

            case R.id.btn_del_order:
                // Cancelling needs both this extra and a non-empty order id.
                GoodsSourceItem goodsSourceItem = (GoodsSourceItem) getIntent().getSerializableExtra("GoodsSourceItem");
                if (mOrderId.equals("") || goodsSourceItem == null) {
                    JUtils.Toast("订单号为空");
                } else {
                    String cancel = "取消";
                    String sure = "确定";
                    RemindDialog.RemindContent remindContent = new RemindDialog.RemindContent("", "是否确认取消?", cancel, sure);
                    RemindDialog.show(GoodsDetailActivity.this, remindContent, new RemindDialog.OnRemindDialogListener() {
                        @Override
                        public void onSure() {
                            // The list position from the launch, or -1 if it is absent, goes to
                            // the presenter together with the order id.
                            getPresenter().orderCancel(mOrderId, getIntent().getIntExtra("position", -1));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, true);

                }
                break;
            case R.id.btn_right:
                //认证信息
                if (TextUtils.isEmpty(getPresenter().mCreateId)) {
                    JUtils.Toast("CreateId异常");
                } else {

                    // The text written by setData picks the target: 运单信息 opens the waybill screen
                    // for this order, and any other text opens the auth screen for the presenter's
                    // create id.
                    if (((TextView) titleBar.right).getText().equals("运单信息")) {
                        WaybillDetailActivity.luanchActivity(GoodsDetailActivity.this, mOrderId);
                    } else {
                        AuthDriverActivity.luanchActivity(this, getPresenter().mCreateId);
                    }
                }
                break;
        }

    }

    @Override
    public void callPhone(int position) {
        // Called by OdriverAdapter with a row position, so it relies on the list stored by
        // setData2 for that same adapter.
        if (TextUtils.isEmpty(list.get(position).getMobile_tel())) {
            JUtils.Toast("电话号码为空");
        } else {
            Intent intent1 = new Intent(JUtils.callAction(), Uri.parse("tel:" + list.get(position).getMobile_tel()));
            startActivity(intent1);
        }
    }

    /**
     * Left empty because setLatLng only issues a driving query; the walk and ride callbacks below
     * are empty for the same reason.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Each failure branch writes its own text: a non-success error code, a null result or path
        // list, or an empty path list.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {

            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first planned path counts; its distance is cast to int, dropping
                    // any fraction before LhjUtlis.getFriendlyLength formats it.
                    DrivePath drivePath = result.getPaths()
                            .get(0);
                    int dis = (int) drivePath.getDistance();
                    // The leading newline starts the distance on a new line in the text view.
                    tv_discance.setText("\n两地距离：" + LhjUtlis.getFriendlyLength(dis));
                } else {
                    tv_discance.setText("\n两地距离：计算失败5");
                }

            } else {
                tv_discance.setText("\n两地距离：计算失败6");
            }
        } else {
            tv_discance.setText("\n两地距离：计算失败7");
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
