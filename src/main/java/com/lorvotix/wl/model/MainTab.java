package com.lorvotix.wl.model;

import com.lorvotix.wl.R;
import com.lorvotix.wl.fragment.DeliveryGoodsFragment;
import com.lorvotix.wl.fragment.FindGoodsFragment;
import com.lorvotix.wl.fragment.FindTruckFragment;
import com.lorvotix.wl.fragment.LygFragment;
import com.lorvotix.wl.fragment.MessageFragment;
import com.lorvotix.wl.fragment.TrendFindTruckFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceMenuFragment;
import com.lorvotix.wl.fragment.shipper.HuoZhuFindGoodsFragment;

/**
 * The main screen's tabs in MainActivity's order. The name is both the label and the tab's tag, which
 * onTabChanged compares. 发货 (2) is the default; 消息 (3) carries the unread badge; 商城 (4) opens the
 * shop page and goes back to 发货. The last three have no indicator: the header buttons open them
 * (同行货 and 货主找货 from 发货, 车源动向 from 找车).
 */
public enum MainTab {
    FIND_TRUCK(R.string.main_tab_name_find_truck, R.drawable.start_tab_find, FindTruckFragment.class),
    INSURANCE(R.string.main_tab_name_insurance, R.drawable.start_tab_ins, InsuranceMenuFragment.class),
    DELIVERY(R.string.main_tab_name_delivery, R.drawable.start_tab_send, DeliveryGoodsFragment.class),
    MESSAGE(R.string.main_tab_name_message, R.drawable.start_tab_msg, MessageFragment.class),
    SHOP(R.string.main_tab_name_shop, R.drawable.start_tab_shop, LygFragment.class),
    PEER_GOODS(R.string.main_tab_name_peer_goods, R.drawable.start_tab_send, FindGoodsFragment.class),
    SHIPPER_GOODS(R.string.main_tab_name_shipper_goods, R.drawable.start_tab_send, HuoZhuFindGoodsFragment.class),
    TRUCK_TREND(R.string.main_tab_name_truck_trend, R.drawable.start_tab_find, TrendFindTruckFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
