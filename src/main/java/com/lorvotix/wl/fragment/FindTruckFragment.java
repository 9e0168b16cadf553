/*
 * A filterable list of trucks. Four menu tabs each open a bottom sheet whose pager shows one
 * filter panel: start city, surrounding distance, car length and car model. Every filter callback
 * updates the tab's label, edits the shared `maps` of request parameters, asks the presenter to
 * refresh and hides the sheet. The presenter reads `maps` as the query for each page and fills the
 * panels with dictionary data. `initView` must run before `initData`, because `initData` writes to
 * `tv_menu_start`.
 */
package com.lorvotix.wl.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.FindCarMarkerActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.view.ActionSheetLayout;
import com.lorvotix.wl.view.CarSizeModelView;
import com.lorvotix.wl.view.CitySelectView;
import com.lorvotix.wl.view.ZXViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(FindTruckPresenter.class)
public class FindTruckFragment extends BeamListFragment<FindTruckPresenter, FindTruckItem> implements View.OnClickListener, CitySelectView.ICallBack, CarSizeModelView.ICallBack {

    /**
     * Bottom sheet that holds `vp_data`; each tab click shows it and each completed filter
     * callback hides it.
     */
    protected ActionSheetLayout actionSheetLayout;

    private LinearLayout llyt_menu;               // menu菜单

    private LinearLayout llyt_1, llyt_2, llyt_3, llyt_4;   // menu菜单项

    private TextView tv_menu_start, tv_menu_destination, tv_menu_car_size, tv_menu_car_model;   // menu菜单项

    /**
     * Public so the presenter can fill these panels through `setData`. The distance panel is
     * `zhoubian`, and the other two take car length and car model.
     */
    public CarSizeModelView zhoubian, vCarSize, vCarModel;

    private ZXViewPager vp_data;

    /**
     * Request parameters that the presenter copies into every list request. Removing a key drops
     * that filter, while a key with an empty value is still sent.
     */
    public HashMap<String, String> maps = new HashMap<>();

    /**
     * Pages in tab order: 0 is start city, 1 distance, 2 car length, 3 car model. The
     * `setCurrentItem` indexes in `onClick` depend on this order.
     */
    private List<View> vp_view = new ArrayList<View>();

    public static final String CARLENGTH = "carLength";
    public static final String CARWEIGHT = "carWeight";
    public static final String CARMODEL = "carModel";
    public static final String GOODSTYPE = "goodsType";
    public static final String ZHOU = "zhoubian";

    @Override
    protected int getLayout() {
        return R.layout.fragment_findtruck;
    }

    @Override
    public void initView() {
        super.initView();
        actionSheetLayout = get(R.id.action_sheet_layout);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        CitySelectView vStartLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        vStartLocation.type = 1;
        zhoubian = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        vCarSize = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        vCarModel = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        // Only the distance panel hides this button; the other two panels keep theirs.
        zhoubian.findViewById(R.id.btn_exit_out).setVisibility(View.INVISIBLE);
        vStartLocation.init(0);
        zhoubian.init();
        vCarSize.init();
        vCarModel.init();
        // This fragment receives every panel's selection, and the type argument tells which panel
        // fired.
        vStartLocation.setCallBack(this);
        zhoubian.setCallBack(this);
        vCarSize.setCallBack(this);
        vCarModel.setCallBack(this);
        vp_view.add(vStartLocation);
        vp_view.add(zhoubian);
        vp_view.add(vCarSize);
        vp_view.add(vCarModel);
        vp_data = get(R.id.vp_data);
        // The pager shows these same View instances, so the presenter's later `setData` calls
        // change the pages that are on screen.
        vp_data.setAdapter(new ZXViewPagerAdapter(vp_view));

        llyt_1 = get(R.id.llyt_1);
        llyt_2 = get(R.id.llyt_2);
        llyt_3 = get(R.id.llyt_3);
        llyt_4 = get(R.id.llyt_4);
        llyt_menu = get(R.id.llyt_menu);

        get(R.id.llyt_1).setOnClickListener(this);
        get(R.id.llyt_2).setOnClickListener(this);
        get(R.id.llyt_3).setOnClickListener(this);
        get(R.id.llyt_4).setOnClickListener(this);

        // Every menu item uses the same `tv_menu_title` id, so each lookup is scoped to its own
        // item layout.
        tv_menu_start = (TextView) llyt_1.findViewById(R.id.tv_menu_title);
        tv_menu_destination = (TextView) llyt_2.findViewById(R.id.tv_menu_title);
        tv_menu_car_size = (TextView) llyt_3.findViewById(R.id.tv_menu_title);
        tv_menu_car_model = (TextView) llyt_4.findViewById(R.id.tv_menu_title);

        tv_menu_start.setText("出发地");
        tv_menu_destination.setText("周边");
        tv_menu_car_size.setText("车长");
        tv_menu_car_model.setText("车型");

        get(R.id.action_gd_map).setVisibility(View.VISIBLE);
        get(R.id.action_gd_map).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Page size of 20 rows per request; the presenter adds the `page` key.
        maps.put("rows", "20");
        maps.put("userId", UserManager.newInstance().getUserId());

        // Stored location values; each defaults to "" when nothing was saved.
        String province = (String) SPHelp.getUserParam("locationprovince", "");
        String city = (String) SPHelp.getUserParam("locationcity", "");
        String district = (String) SPHelp.getUserParam("locationdistrict", "");
        String lat = (String) SPHelp.getUserParam("locationlatitude", "");
        String lng = (String) SPHelp.getUserParam("locationlongitude", "");

        // The address filter is set only when province, city and district are all known. `lat` and
        // `lng` are sent regardless, possibly as empty strings.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            maps.put("address", province + city + district);
        }
        String finalProvince = province;
        // The label falls back from district to city to province to "目的地". For example, district
        // "" and a non-empty city shows the city.
        tv_menu_start.setText(district.equals("") ? (city.equals("") ? (finalProvince.equals("") ? "目的地" : finalProvince) : city) : district);
        maps.put("lat", lat);
        maps.put("lng", lng);
    }

    /**
     * Highlights the tab with the given id (orange text, down arrow) and resets every other child
     * of `llyt_menu` to grey text and the normal arrow. Every child must contain both
     * `tv_menu_title` and `iv_menu_arrow`.
     */
    private void setMenuSelect(int id) {
        for (int i = 0; i < llyt_menu.getChildCount(); i++) {
            View v = llyt_menu.getChildAt(i);
            TextView tv_menu_title = (TextView) v.findViewById(R.id.tv_menu_title);
            ImageView iv_menu_arrow = (ImageView) v.findViewById(R.id.iv_menu_arrow);
            if (v.getId() == id) {
                iv_menu_arrow.setImageResource(R.drawable.ic_menu_arrow_down);
                tv_menu_title.setTextColor(Color.parseColor("#FE6B1E"));
            } else {
                tv_menu_title.setTextColor(Color.parseColor("#818181"));
                iv_menu_arrow.setImageResource(R.drawable.ic_menu_arrow_nomal);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Cancelling does nothing here, so the highlighted tab stays highlighted.
        actionSheetLayout.setOnCancelListener(new ActionSheetLayout.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onCitySelect(City city, int type, TextView[] tvs) {
        // Only type 0 changes the filter; any other type still refreshes and closes the sheet.
        if (type == 0) {
            String province = "";
            String city1 = "";
            String district = "";
            if (!TextUtils.isEmpty(city.getProvince())) {
                province = city.getProvince();
            }

            if (!TextUtils.isEmpty(city.getCity())) {
                city1 = city.getCity();
            }

            if (!TextUtils.isEmpty(city.getDistrict())) {
                district = city.getDistrict();
            }

            // These are the three column labels of the city panel; placeholder texts mean no
            // choice was made at that level.
            String tv1 = tvs[0].getText().toString().trim();
            String tv2 = tvs[1].getText().toString().trim();
            String tv3 = tvs[2].getText().toString().trim();

            // Shows the most specific real choice. With tv3 "区", tv2 "市" and tv1 "省", nothing was
            // picked, so the label is "全国". With tv3 "全市" and a real city in tv2, the label is
            // that city.
            tv_menu_start.setText(tv3.equals("全市") || tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区") ? (tv2.equals("全省") || tv2.equals("市") ? tv1.equals("省") ? "全国" : tv1 : tv2) : tv3);
            String address = "";
            // The address is built from the City fields, not from the labels. An empty province
            // leaves `address` mapped to "", whereas `onAllCity` removes the key.
            if (province.equals("")) {
                address = "";
            } else if (city1.equals("") || city1.equals("全省")) {
                address = province;
            } else if (district.equals("") || district.equals("全市")) {
                address = province + city1;
            } else {
                address = province + city1 + district;
            }

            maps.put("address", address);
            // A start address and a distance are exclusive: choosing a city clears distance and
            // resets the distance tab label.
            maps.remove("distance");
            tv_menu_destination.setText("周边");
        }
        Log.d("getPresenteronRefresh", "onCitySelect");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onAllCity(int type) {
        if (type == 0) {
            tv_menu_start.setText("全国");
            maps.remove("address");
            maps.remove("distance");
            tv_menu_destination.setText("周边");
        }
        Log.d("getPresenteronRefresh", "onAllCity");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onCarSizeCallBack(String params, String type) {
        // The type is the tag the presenter passed to `setData`, compared ignoring case. Anything
        // that is neither model nor distance is treated as car length.
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText(params);
            maps.put(CARMODEL, params);
        } else if (type.equalsIgnoreCase(ZHOU)) {
            tv_menu_destination.setText(params);
            maps.remove("address");
            // Strips the "公里" unit, so "50公里" is sent as distance "50". The start filter is
            // cleared in exchange.
            maps.put("distance", params.replace("公里", ""));
            tv_menu_start.setText("出发地");
        } else {
            // The same length value goes under both `carLength` and `carSize`.
            maps.put(CARLENGTH, params);
            maps.put("carSize", params);
            tv_menu_car_size.setText(params);
        }
        Log.d("getPresenteronRefresh", "onCarSizeCallBack");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onAllCarBackBack(String type) {
        JLog.e(type);
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText("全部");
            maps.remove(CARMODEL);
        } else if (type.equalsIgnoreCase(ZHOU)) {
            // "All" on the distance panel needs a distance already chosen. Otherwise it shows a
            // toast and returns, with no refresh and the sheet still open. When a distance exists
            // it stays set and only the address is dropped.
            if (maps.get("distance") == null || "".equals(maps.get("distance"))) {
                Toast.makeText(getActivity(), "请选择周边", Toast.LENGTH_SHORT).show();
                return;
            }
            maps.remove("address");
        } else {
            tv_menu_car_size.setText("全部");
            maps.remove(CARLENGTH);
            maps.remove("carSize");
        }
        Log.d("getPresenteronRefresh", "onAllCarBackBack");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }


    @Override
    public void onClick(View v) {
        // Each tab selects its pager page, asks the presenter for that panel's dictionary (the
        // start-city tab does not), highlights itself and opens the sheet.
        switch (v.getId()) {
            case R.id.llyt_1:
                vp_data.setCurrentItem(0);
                setMenuSelect(v.getId());
                actionSheetLayout.show();
                break;
            case R.id.llyt_2:
                vp_data.setCurrentItem(1);
                // The distance list is filled at once from a local constant; the length and model
                // lists arrive later from the network.
                getPresenter().dofindDictionary(ZHOU);
                setMenuSelect(v.getId());
                actionSheetLayout.show();
                break;
            case R.id.llyt_3:
                vp_data.setCurrentItem(2);
                getPresenter().dofindDictionary(CARLENGTH);
                setMenuSelect(v.getId());
                actionSheetLayout.show();
                break;
            case R.id.llyt_4:
                vp_data.setCurrentItem(3);
                getPresenter().dofindDictionary(CARMODEL);
                setMenuSelect(v.getId());
                actionSheetLayout.show();
                break;
            case R.id.action_gd_map:
                // The map action opens the marker activity instead of the sheet.
                startActivity(new Intent(getActivity(), FindCarMarkerActivity.class));
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FindTruckViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Enables pull-to-refresh and paging, which route to the presenter's `onRefresh` and
        // `onLoadMore`.
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }

    class ZXViewPagerAdapter extends PagerAdapter {
        private List<View> listViews;

        public ZXViewPagerAdapter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return listViews != null && listViews.size() > 0 ? listViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the View itself, so an identity check matches it.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view for this position and returns it as the page key that
            // `isViewFromObject` compares.
            container.addView(listViews.get(position));
            return listViews.get(position);
        }
    }
}
