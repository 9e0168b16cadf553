/*
 * Shows a refreshable, pageable truck list filtered from a four-item menu: delivery date,
 * destination, car length and car model. Tapping a menu item moves a ViewPager inside an action
 * sheet to the matching selector view and shows the sheet. Each selector calls back into this
 * fragment, which updates the public maps filter and the menu label, calls the presenter's
 * onRefresh and hides the sheet. initData fills maps with rows, userId and, when a stored location
 * is complete, receiveAddress. initData writes a menu label created in initView, so initView has
 * to run first.
 */
package com.lorvotix.wl.fragment;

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

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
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

@RequiresPresenter(TrendFindTruckPresenter.class)
public class TrendFindTruckFragment extends BeamListFragment<TrendFindTruckPresenter, FindTruckItem> implements View.OnClickListener, CitySelectView.ICallBack, CarSizeModelView.ICallBack {
    /**
     * These strings serve both as the type tags that CarSizeModelView callbacks pass back and as
     * keys in maps. ZHOU carries the same createTime literal that onClick and the callbacks also
     * use directly.
     */
    public static final String CARLENGTH = "carLength";
    public static final String CARMODEL = "carModel";
    public static final String CARWEIGHT = "carWeight";
    public static final String GOODSTYPE = "goodsType";
    public static final String ZHOU = "createTime";
    protected ActionSheetLayout actionSheetLayout;
    /**
     * Holds the filter parameters edited by the selector callbacks. It is public, so code outside
     * this class can read or change it.
     */
    public HashMap<String, String> maps = new HashMap<>();
    private ZXViewPager vp_data;
    public CarSizeModelView zhoubian;
    public CarSizeModelView vCarSize;
    public CarSizeModelView vCarModel;
    private LinearLayout llyt_1;
    private LinearLayout llyt_2;
    private LinearLayout llyt_3;
    private LinearLayout llyt_4;
    private LinearLayout llyt_menu;
    private TextView tv_menu_start;
    private TextView tv_menu_destination;
    private TextView tv_menu_car_size;
    private TextView tv_menu_car_model;
    private List<View> vp_view = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_findtruck;
    }

    @Override
    public void initView() {
        super.initView();
        actionSheetLayout = get(R.id.action_sheet_layout);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The destination selector and the three CarSizeModelView instances are inflated without a
        // parent; the ViewPager adapter attaches them later.
        CitySelectView vStartLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        vStartLocation.type = 1;
        zhoubian = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        vCarSize = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        vCarModel = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);

        vStartLocation.init(0);
        zhoubian.init();
        vCarSize.init();
        vCarModel.init();

        // Every selector reports back to this fragment, which implements both callback interfaces.
        vStartLocation.setCallBack(this);
        zhoubian.setCallBack(this);
        vCarSize.setCallBack(this);
        vCarModel.setCallBack(this);

        // Insertion order fixes each selector's pager index: 0 date, 1 destination, 2 car length,
        // 3 car model. These match the setCurrentItem values in onClick.
        vp_view.add(zhoubian);
        vp_view.add(vStartLocation);
        vp_view.add(vCarSize);
        vp_view.add(vCarModel);

        vp_data = get(R.id.vp_data);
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
        // Each menu item holds its own tv_menu_title child, so the lookup is scoped to that item's
        // layout.
        tv_menu_start = (TextView) llyt_1.findViewById(R.id.tv_menu_title);
        tv_menu_destination = (TextView) llyt_2.findViewById(R.id.tv_menu_title);
        tv_menu_car_size = (TextView) llyt_3.findViewById(R.id.tv_menu_title);
        tv_menu_car_model = (TextView) llyt_4.findViewById(R.id.tv_menu_title);
        tv_menu_start.setText("发货日期");
        tv_menu_start.setTextSize(13);
        tv_menu_destination.setText("目的地");
        tv_menu_car_size.setText("车长");
        tv_menu_car_model.setText("车型");
    }

    @Override
    public void initData() {
        super.initData();
        maps.put("rows", "20");
        maps.put("userId", UserManager.newInstance().getUserId());
        String province = (String) SPHelp.getUserParam("locationprovince", "");
        String city = (String) SPHelp.getUserParam("locationcity", "");
        String district = (String) SPHelp.getUserParam("locationdistrict", "");
        // receiveAddress is set only when province, city and district were all stored, and it is
        // stored as one concatenated string.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            maps.put("receiveAddress", province + city + district);
        }

        // The label shows the most specific non-empty stored part: district, else city, else
        // province, else the placeholder 目的地. Example: province A with an empty city and district
        // shows A.
        tv_menu_destination.setText(district.equals("") ? (city.equals("") ? (province.equals("") ? "目的地" : province) : city) : district);
    }

    /**
     * The pages are the four prebuilt views and are never recreated. instantiateItem adds the
     * stored view and returns it as the page key, which is why isViewFromObject compares by
     * identity and destroyItem only removes the view from the container.
     */
    class ZXViewPagerAdapter extends PagerAdapter {
        private List<View> listViews;

        public ZXViewPagerAdapter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return listViews != null && listViews.size() > 0 ? listViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listViews.get(position));
            return listViews.get(position);
        }
    }

    /**
     * Highlights the menu child whose id matches in orange with a down arrow, and resets all other
     * children to grey. Every child of llyt_menu needs both a tv_menu_title and an iv_menu_arrow,
     * or the calls below throw NullPointerException.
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
        actionSheetLayout.setOnCancelListener(new ActionSheetLayout.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onCitySelect(City city, int type, TextView[] tvs) {
        // Only type 0 updates the destination label and filter; other types just refresh and close
        // the sheet.
        if (type == 0) {
            String province = "";
            String cities = "";
            String district = "";
            if (!TextUtils.isEmpty(city.getProvince())) {
                province = city.getProvince();
            }
            if (!TextUtils.isEmpty(city.getCity())) {
                cities = city.getCity();
            }
            if (!TextUtils.isEmpty(city.getDistrict())) {
                district = city.getDistrict();
            }
            String t1 = tvs[0].getText().toString().trim();
            String t2 = tvs[1].getText().toString().trim();
            String t3 = tvs[2].getText().toString().trim();
            String tt = "";
            // Placeholder texts fall back to the next coarser level for the label. Example: texts
            // A, 全省, 区/县 give A, and 省, 全省, 区/县 give 全国.
            if (t3.equals("全市") || t3.equals("区/县") || t3.equals("县") || t3.equals("区")) {
                if (t2.equals("全省") || t2.equals("市")) {
                    if (t1.equals("省")) {
                        t3 = "全国";
                    } else {
                        t3 = t1;
                    }
                } else {
                    t3 = t2;
                }
            }
            tv_menu_destination.setText(t3);
            // The filter value concatenates only real parts, with 全省 as city and 全市 as district
            // counting as absent. An empty province stores an empty string rather than removing
            // the key.
            if (province.equals("")) {
                tt = "";
            } else if (cities.equals("") || cities.equals("全省")) {
                tt = province;
            } else if (district.equals("") || district.equals("全市")) {
                tt = province + cities;
            } else {
                tt = province + cities + district;
            }
            maps.put("receiveAddress", tt);
        }
        Log.d("getPresenteronRefresh", "onCitySelect");
        // maps is updated before the refresh call, and the sheet closes last.
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onAllCity(int type) {
        // Choosing all cities drops receiveAddress entirely and labels the destination 全国.
        if (type == 0) {
            tv_menu_destination.setText("全国");
            maps.remove("receiveAddress");
        }
        Log.d("getPresenteronRefresh", "onAllCity");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onCarSizeCallBack(String params, String type) {
        // Type tags compare case-insensitively. Any tag other than carModel or createTime is
        // treated as car length and stored under both carLength and carSize with the same value.
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText(params);
            maps.put(CARMODEL, params);
        } else if(type.equalsIgnoreCase(ZHOU)){
            tv_menu_start.setText(params);
            maps.put("createTime", params);
        } else {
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
        // Mirrors onCarSizeCallBack: the same tag test decides which keys are removed, and the
        // label resets to 全部.
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText("全部");
            maps.remove(CARMODEL);
        } else if(type.equalsIgnoreCase(ZHOU)){
            tv_menu_start.setText("全部");
            maps.remove("createTime");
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
        // Each menu item selects its pager page, highlights itself and opens the sheet. The date,
        // length and model items also call dofindDictionary with their key; the destination item,
        // backed by the city selector, does not.
        switch (v.getId()) {
            case R.id.llyt_1:
                vp_data.setCurrentItem(0);
                getPresenter().dofindDictionary("createTime");
                setMenuSelect(v.getId());
                actionSheetLayout.show();
                break;
            case R.id.llyt_2:
                vp_data.setCurrentItem(1);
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
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new TrendFindTruckViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }
}
