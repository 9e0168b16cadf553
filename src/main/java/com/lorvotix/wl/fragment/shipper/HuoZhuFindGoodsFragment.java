/*
 * Shows a refreshable, load-more list of HuoZhuOrderItem rows and lets the user filter it by start
 * and destination region. Two header tabs each open an action sheet over a pager whose two pages
 * are CitySelectView pickers. A pick comes back through onCitySelect or onAllCity, which rewrite
 * the send or receive keys in the shared maps and then call the presenter's onRefresh. Between
 * onCreate and onDestroy the fragment also listens on the default EventBus for messages that
 * refresh the list, switch the presenter's type or re-check the guarantee status, and onResume
 * runs that check too unless the user info already holds "y".
 */
package com.lorvotix.wl.fragment.shipper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.view.ActionSheetLayout;
import com.lorvotix.wl.view.CitySelectView;
import com.lorvotix.wl.view.ZXViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(HuoZhuFindGoodsPresenter.class)
public class HuoZhuFindGoodsFragment extends BeamListFragment<HuoZhuFindGoodsPresenter,HuoZhuOrderItem> implements View.OnClickListener,CitySelectView.ICallBack {
    /**
     * Event messages equal to QIANGDAN or JINGJIA are copied into the presenter's type before the
     * refresh, so the same strings act as both message and type value.
     */
    public static final String QIANGDAN = "抢单";
    public static final String JINGJIA = "竞价";
    /**
     * Set to true only in onResume, when the stored user info already reports the guarantee as
     * "y"; nothing in this class sets it back to false.
     */
    public boolean guarantee;
    /**
     * Shared key-value filters: rows, userId and companyId come from initData, and up to three
     * send and three receive region keys are rewritten on every region pick.
     */
    public HashMap<String, String> maps = new HashMap<>();
    protected ActionSheetLayout actionSheetLayout;
    private LinearLayout llyt_1, llyt_2, llyt_menu;
    private ZXViewPager vp_data;
    private TextView tv_menu_start, tv_menu_destination;
    private List<View> vp_view = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_findgoods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events arrive for the whole
        // fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers on the main thread. The message is checked against four values one after
     * another, so each known message triggers only its own branch.
     */
    public void onEventMainThread(EventBusEntity event ) {
        if (event.getMsg().equals("HuoZhuFindGoodsFragmentReflush")) {
            JLog.e("HuoZhuFindGoodsFragmentReflush");
            getPresenter().onRefresh();
        }
        if (event.getMsg().equals(QIANGDAN)) {
            getPresenter().type = QIANGDAN;
            getPresenter().onRefresh();
        }
        if (event.getMsg().equals(JINGJIA)) {
            getPresenter().type = JINGJIA;
            getPresenter().onRefresh();
        }
        if (event.getMsg().equals("guarantee")) {
            getPresenter().CheckGuaranteeStatue();
            JLog.e("HuoZhuFindGoodsFragment--->guarantee");
        }
    }

    @Override
    public void initView() {
        super.initView();
        actionSheetLayout = (ActionSheetLayout) get(R.id.action_sheet_layout);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Both pickers are inflated from the same layout without a parent; the pager adapter
        // attaches them later.
        CitySelectView vStartLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        CitySelectView vDestLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        vStartLocation.init(0);
        vDestLocation.init(1);
        vStartLocation.setCallBack(this);
        vDestLocation.setCallBack(this);
        // List order sets page order: page 0 is the start picker and page 1 the destination
        // picker, matching the setCurrentItem calls in onClick.
        vp_view.add(vStartLocation);
        vp_view.add(vDestLocation);

        vp_data = (ZXViewPager) get(R.id.vp_data);
        vp_data.setAdapter(new ZXViewPagerAdapter(vp_view));

        llyt_1 = (LinearLayout) get(R.id.llyt_1);
        llyt_2 = (LinearLayout) get(R.id.llyt_2);
        get(R.id.llyt_3).setVisibility(View.GONE);
        get(R.id.llyt_4).setVisibility(View.GONE);
        llyt_menu = (LinearLayout) get(R.id.llyt_menu);
        get(R.id.llyt_1).setOnClickListener(this);
        get(R.id.llyt_2).setOnClickListener(this);

        tv_menu_start = (TextView) llyt_1.findViewById(R.id.tv_menu_title);
        tv_menu_destination = (TextView) llyt_2.findViewById(R.id.tv_menu_title);

        tv_menu_start.setText("出发地");
        tv_menu_destination.setText("目的地");
    }

    @Override
    public void initData() {
        super.initData();
        maps.put("rows", "10");
        maps.put("userId", UserManager.newInstance().getUserId());
        // companyId gets the same user id as userId.
        maps.put("companyId", UserManager.newInstance().getUserId());
    }

    /**
     * Walks every child of llyt_menu and highlights only the one whose id matches. Each child must
     * contain tv_menu_title and iv_menu_arrow.
     */
    private void setMenuSelect(int id) {
        for (int i = 0; i < llyt_menu.getChildCount(); i++) {
            View v = llyt_menu.getChildAt(i);
            TextView tv_menu_title = (TextView) v.findViewById(R.id.tv_menu_title);
            ImageView iv_menu_arrow = (ImageView) v.findViewById(R.id.iv_menu_arrow);
            if (v.getId() == id) {
                iv_menu_arrow.setImageResource(R.drawable.ic_menu_arrow_down);
                tv_menu_title.setTextColor(Color.parseColor("#FE6B1E"));//选中字体颜色
            } else {
                tv_menu_title.setTextColor(Color.parseColor("#818181"));//未选中字体颜色
                iv_menu_arrow.setImageResource(R.drawable.ic_menu_arrow_nomal);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        actionSheetLayout.setOnCancelListener(new ActionSheetLayout.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    public void showActionSheetLayoutAnim() {
        // The guard stops a second tap on a tab from calling show on a sheet that is already open.
        if (!actionSheetLayout.isShow()) {
            actionSheetLayout.show();
        }
    }

    public void onCitySelect(City city, int type, TextView[] tvs) {
        JLog.e("onCitySelect==" + type);
        String tv1 = tvs[0].getText().toString().trim();
        String tv2 = tvs[1].getText().toString().trim();
        String tv3 = tvs[2].getText().toString().trim();
        // A column still showing its placeholder becomes an empty field: 省 for province, 市 or 全省
        // for city, and 区/县, 县, 区 or 全市 for district.
        city.setProvince(tv1.equals("省") ? "" : tvs[0].getText().toString().trim());
        city.setCity((tv2.equals("市") || tvs[1].getText().toString().trim().equals("全省")) ? "" : tv2);
        city.setDistrict((tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区") || tv3.equals("全市")) ? "" : tvs[2].getText().toString().trim());


        // Type 0 edits the send keys and the start label; any other type edits the receive keys
        // and the destination label. Old keys are removed first, so a broader pick drops stale
        // narrower filters.
        if (type == 0) {
            maps.remove("sendProvice");
            maps.remove("sendCity");
            maps.remove("sendDistrict");
            if (!TextUtils.isEmpty(city.getProvince())) {
                maps.put("sendProvice", city.getProvince());
            }
            if (!TextUtils.isEmpty(city.getCity())) {
                maps.put("sendCity", city.getCity());
            }
            if (!TextUtils.isEmpty(city.getDistrict())) {
                maps.put("sendDistrict", city.getDistrict());
            }
            // The label shows the most specific real level. For example, a province P with city 全省
            // and district 区/县 gives P. City C with district 全市 gives C. All three placeholders
            // give 全国.
            tv_menu_start.setText((tv3.equals("全市") || tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区")) ? (tv2.equals("全省") || tv2.equals("市")) ? tv1.equals("省") ? "全国" : tv1 : tv2 : tv3);
        } else {
            maps.remove("receiveProvice");
            maps.remove("receiveCity");
            maps.remove("receiveDistrict");
            if (!TextUtils.isEmpty(city.getProvince())) {
                maps.put("receiveProvice", city.getProvince());
            }
            if (!TextUtils.isEmpty(city.getCity())) {
                maps.put("receiveCity", city.getCity());
            }
            if (!TextUtils.isEmpty(city.getDistrict())) {
                maps.put("receiveDistrict", city.getDistrict());
            }
            tv_menu_destination.setText((tv3.equals("全市") || tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区")) ? (tv2.equals("全省") || tv2.equals("市")) ? tv1.equals("省") ? "全国" : tv1 : tv2 : tv3);
        }
        ((MainActivity) getActivity()).getExpansion().showProgressDialog("更新数据...");
        getPresenter().onRefresh();
        // The sheet is hidden only after the filters are written and the refresh has been
        // requested.
        actionSheetLayout.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.e("onResume");
        // Only the exact value "y" skips the presenter check; any other value triggers it on every
        // resume.
        if (!UserManager.newInstance().getUserInfo().getIs_pay_ensure().equals("y")) {
            getPresenter().CheckGuaranteeStatue();
        } else {
            guarantee = true;
        }

    }

    /**
     * Clears all three region keys for the chosen side, so that side has no region filter, and
     * labels it 全国.
     */
    public void onAllCity(int type) {
        if (type == 0) {
            maps.remove("sendProvice");
            maps.remove("sendCity");
            maps.remove("sendDistrict");
            tv_menu_start.setText("全国");
        } else {
            maps.remove("receiveProvice");
            maps.remove("receiveCity");
            maps.remove("receiveDistrict");
            tv_menu_destination.setText("全国");
        }
        ((MainActivity) getActivity()).getExpansion().showProgressDialog("更新数据...");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_1:
                // Switches the pager to the matching picker before styling the tab and opening the
                // sheet.
                vp_data.setCurrentItem(0);
                setMenuSelect(v.getId());
                showActionSheetLayoutAnim();
                break;
            case R.id.llyt_2:
                vp_data.setCurrentItem(1);
                setMenuSelect(v.getId());
                showActionSheetLayoutAnim();
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The fragment is passed to every row holder.
        HuoZhuFindGoodsViewHolder huoZhuFindGoodsViewHolder = new HuoZhuFindGoodsViewHolder(parent,this);
        huoZhuFindGoodsViewHolder.setIsRecyclable(true);
        return huoZhuFindGoodsViewHolder;
    }

    @Override
    protected ListConfig getConfig() {
        // Starts from the base configuration and turns on both pull-to-refresh and load-more.
        ListConfig cfg =super.getConfig();
        cfg.setLoadmoreAble(true);
        cfg.setRefreshAble(true);
        return cfg;
    }

    /**
     * Serves a fixed list of prebuilt views. The same instances are added and removed again, so
     * each picker keeps its selection when its page is rebuilt.
     */
    class ZXViewPagerAdapter extends PagerAdapter {
        private List<View> listViews;

        public ZXViewPagerAdapter(List<View> listViews) {
            this.listViews = listViews;// 构造方法，参数是页卡
        }

        @Override
        public int getCount() {
            // 返回页卡的数量
            if (listViews == null || listViews.size() <= 0)
                return 0;

            return listViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is the page key returned by instantiateItem, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {// 这个方法用来实例化页卡
            // The view is attached to the pager container and returned as the key that destroyItem
            // later removes.
            container.addView(listViews.get(position));// 添加页卡
            return listViews.get(position);
        }
    }
}
