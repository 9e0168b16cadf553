/*
 * Runs a cascading province, city and district picker: a grid lists one level at a time, and three
 * tabs show the chosen names and let the user jump back to a level. CityUtils loads each list and
 * delivers it to the handler, which replaces both regions and the grid contents. Item clicks index
 * into regions, record the pick in mStartCity and site, then request the next level. A district
 * pick or the exit button reports through the callback, or reports all-cities mode after tv_all
 * was tapped. Nothing is set up until init(type) runs after the children exist.
 */
package com.lorvotix.wl.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.MyRegion;
import com.lorvotix.wl.model.Site;
import com.lorvotix.wl.util.CityUtils;
import com.lorvotix.wl.util.JUtils;

import java.util.ArrayList;

public class CitySelectView extends LinearLayout implements View.OnClickListener {

    private GridView gv_data;
    private Button btn_ok;
    private CityAdapter mCityAdapter;
    private CityUtils mCityUtils;
    private City mStartCity;
    /**
     * The level constants equal the tab indices in tvs, so tvs[current] is the tab of the level
     * being listed.
     */
    private static int PROVINCE = 0;
    private static int CITY = 1;
    private static int DISTRICT = 2;
    ArrayList<MyRegion> regions;
    Context mContext;
    private TextView tv_all, rb_commn;
    /**
     * mType is the value given to init and is passed back in every callback; the public type field
     * is copied into site on a district pick.
     */
    private int mType;
    /**
     * current is the level listed in the grid (0, 1 or 2); last is the tab index highlighted last,
     * which is greyed on the next move.
     */
    int current;
    int last;
    public int type = 0;
    /**
     * ids has four entries but tvs has only three: setListener fills tvs from the first three, and
     * rb_commn is looked up on its own.
     */
    private int[] ids = {R.id.rb_province, R.id.rb_city, R.id.rb_district, R.id.rb_commn};
    private TextView[] tvs = new TextView[3];
    /**
     * clickAll is set by tapping tv_all and cleared by any of the three tabs; while it is set,
     * confirming reports onAllCity instead of the chosen city.
     */
    boolean clickAll;

    public CitySelectView(Context context) {
        super(context);
        mContext = context;
    }

    public CitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CitySelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void initView() {
        getChildCount();
        rb_commn = (TextView) findViewById(R.id.rb_commn);
        tv_all = (TextView) findViewById(R.id.tv_all);
        gv_data = (GridView) findViewById(R.id.gv_data);
        btn_ok = (Button) findViewById(R.id.btn_exit_out);
        btn_ok.setOnClickListener(this);
        rb_commn.setOnClickListener(this);
        tv_all.setTextColor(Color.parseColor("#FE6B1E"));
        rb_commn.setTextColor(Color.parseColor("#FE6B1E"));
        // Tapping tv_all enters all-cities mode: the grid is hidden and the tab labels return to
        // their placeholders, while mStartCity keeps its earlier picks.
        tv_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gv_data.setVisibility(View.GONE);
                tv_all.setVisibility(VISIBLE);
                clickAll = true;
                tv_all.setTextColor(Color.parseColor("#FE6B1E"));
                tvs[0].setText("省");
                tvs[1].setText("市");
                tvs[2].setText("区");
            }
        });
        mStartCity = new City();
    }

    public void initData() {
        // The adapter is created after the province list is requested, and the handler uses
        // mCityAdapter, so that list has to arrive through the message queue rather than inline.
        mCityUtils = new CityUtils(getContext(), handler);
        mCityUtils.initProvince();
        regions = new ArrayList<MyRegion>();
        mCityAdapter = new CityAdapter(getContext());
        gv_data.setAdapter(mCityAdapter);
    }

    public void setListener() {
        gv_data.setOnItemClickListener(onItemClickListener);
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = (TextView) findViewById(ids[i]);
            tvs[i].setOnClickListener(this);
        }
        // When reached through init, initView has already created mStartCity, so the else branch
        // runs and shows only the names that are non-empty.
        if (mStartCity == null) {
            mStartCity = new City();
            mStartCity.setProvince("");
            mStartCity.setCity("");
            mStartCity.setDistrict("");

        } else {// 用户之前选择了城市 所以显示出来
            if (mStartCity.getProvince() != null && !mStartCity.getProvince().equals("")) {
                tvs[0].setText(mStartCity.getProvince());
            }
            if (mStartCity.getCity() != null && !mStartCity.getCity().equals("")) {
                tvs[1].setText(mStartCity.getCity());
            }
            if (mStartCity.getDistrict() != null && !mStartCity.getDistrict().equals("")) {
                tvs[2].setText(mStartCity.getDistrict());
            }
        }
    }

    // 省市与县的联级
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // A new province clears the city and district codes and labels, while tapping the same
            // province keeps them. Either way the city list is requested and the highlight moves
            // to tab 1.
            if (current == PROVINCE) {
                // 点击的是省份 相同省份不重置已选的市、区
                String newProvince = regions.get(position).getName();
                if (!newProvince.equals(mStartCity.getProvince())) {
                    mStartCity.setProvince(newProvince);
                    tvs[0].setText(regions.get(position).getName());
                    mStartCity.setRegionId(regions.get(position).getId());
                    mStartCity.setProvinceCode(regions.get(position).getId());
                    mStartCity.setCityCode("");
                    mStartCity.setDistrictCode("");
                    site.setProvince(regions.get(position).getName());
                    tvs[1].setText("市");
                    tvs[2].setText("区 ");
                }
                current = CITY;
                mCityUtils.initCities(mStartCity.getProvinceCode());
            } else if (current == CITY) {
                // 点击的是市级
                // 如果点击的不是相同城市 才重置已选的区
                String newCity = regions.get(position).getName();
                // The same rule applies one level down: a new city clears only the district, then
                // the district list for cityCode is requested.
                if (!newCity.equals(mStartCity.getCity())) {
                    mStartCity.setCity(newCity);
                    tvs[1].setText(regions.get(position).getName());
                    site.setCity(regions.get(position).getName());
                    mStartCity.setRegionId(regions.get(position).getId());
                    mStartCity.setCityCode(regions.get(position).getId());
                    mStartCity.setDistrictCode("");
                    tvs[2].setText("区 ");
                }
                mCityUtils.initDistricts(mStartCity.getCityCode());
                current = DISTRICT;
            } else if (current == DISTRICT) {// 点击的是区级 就是回调了
                current = DISTRICT;
                mStartCity.setDistrictCode(regions.get(position).getId());
                mStartCity.setRegionId(regions.get(position).getId());
                mStartCity
                        .setDistrict(regions.get(position).getName());
                tvs[2].setText(regions.get(position).getName());
                site.setRegion(regions.get(position).getName());
                site.setType(type);
                if (callBack != null) {
                    if (clickAll) {
                        callBack.onAllCity(mType);
                    } else {
                        callBack.onCitySelect(mStartCity, mType, tvs);
                    }
                }
            }
            // Example: tapping a province while current is 0 greys tab 0, highlights tab 1 and
            // sets last to 1.
            tvs[last].setTextColor(Color.parseColor("#818181"));
            tvs[current].setTextColor(Color.parseColor("#FE6B1E"));
            last = current;
        }
    };

    /**
     * site collects the names picked at each level and, on a district pick, the public type value.
     */
    Site site = new Site();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The exit button reports the same result as a district pick, whatever level is
            // showing.
            case R.id.btn_exit_out:
                if (callBack != null) {
                    if (clickAll) {
                        callBack.onAllCity(mType);
                    } else {
                        callBack.onCitySelect(mStartCity, mType, tvs);
                    }

                }
                break;
        }
        // Tab clicks are checked after the switch; any of the three tabs shows the grid again and
        // leaves all-cities mode.
        if (ids[0] == v.getId()) {
            gv_data.setVisibility(View.VISIBLE);
            tv_all.setVisibility(View.GONE);
            current = 0;
            clickAll = false;
            tv_all.setTextColor(Color.parseColor("#818181"));
            rb_commn.setTextColor(Color.parseColor("#818181"));
            mCityUtils.initProvince();
            tvs[last].setTextColor(Color.parseColor("#818181"));
            tvs[current].setTextColor(Color.parseColor("#FE6B1E"));
            last = current;
        } else if (ids[1] == v.getId()) {
            gv_data.setVisibility(View.VISIBLE);
            tv_all.setVisibility(View.GONE);
            rb_commn.setTextColor(Color.parseColor("#818181"));
            clickAll = false;
            // The city tab needs a province code. Without one it only resets current to 0 and
            // shows a toast, leaving the grid and the highlight as they were.
            if (mStartCity.getProvinceCode() != null && !mStartCity.getProvinceCode().equals("")) {
                mCityUtils.initCities(mStartCity.getProvinceCode());
                current = 1;
                tvs[last].setTextColor(Color.parseColor("#818181"));
                tvs[current].setTextColor(Color.parseColor("#FE6B1E"));
                last = current;
            } else {
                current = 0;
                JUtils.Toast("您还没有选择省份");
            }

        } else if (ids[2] == v.getId()) {
            gv_data.setVisibility(View.VISIBLE);
            tv_all.setVisibility(View.GONE);
            rb_commn.setTextColor(Color.parseColor("#818181"));
            clickAll = false;
            // The district tab falls back one level at a time: with no city code it reloads the
            // city list, and with no province code it reloads the provinces. In these fallbacks
            // current changes but the highlight does not.
            if (mStartCity.getProvinceCode() != null && !mStartCity.getProvinceCode().equals("")) {
                if (mStartCity.getCityCode() != null && !mStartCity.getCityCode().equals("")) {
                    current = 2;
                    mCityUtils.initDistricts(mStartCity.getCityCode());
                    tvs[last].setTextColor(Color.parseColor("#818181"));
                    tvs[current].setTextColor(Color.parseColor("#FE6B1E"));
                    last = current;
                } else {
                    JUtils.Toast("您还没有选择城市");
                    current = 1;
                    mCityUtils.initCities(mStartCity.getProvinceCode());
                }
            } else {
                JUtils.Toast("您还没有选择省份");
                current = 0;
                mCityUtils.initProvince();
            }
        } else if (v.getId() == R.id.rb_commn) {
            // rb_commn hides the grid, shows tv_all and greys all three tabs, but it does not set
            // clickAll; only tapping tv_all does.
            gv_data.setVisibility(View.GONE);
            tv_all.setVisibility(View.VISIBLE);
            rb_commn.setTextColor(Color.parseColor("#FE6B1E"));
            for (int i = 0; i < tvs.length; i++) {
                TextView tv_menu_title = tvs[i];
                tv_menu_title.setTextColor(Color.parseColor("#818181"));
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 返还省份集合
                    regions = (ArrayList<MyRegion>) msg.obj;
                    mCityAdapter.clear();
                    mCityAdapter.addAll(regions);
                    mCityAdapter.update();
                    break;
                case 2:
                    System.out.println("城市列表what======" + msg.what);
                    regions = (ArrayList<MyRegion>) msg.obj;
                    // Cities get a leading entry, whose name, id and parent id are one fixed text,
                    // only when there are at least two. For example, 5 cities become 6 items with
                    // that entry at position 0, and picking it sets cityCode to the same text.
                    if (regions != null && regions.size() > 1) {

                        MyRegion myRegion = new MyRegion();
                        myRegion.setName("全省");
                        myRegion.setId("全省");
                        myRegion.setParent_id("全省");
                        regions.add(0, myRegion);
                    }
                    mCityAdapter.clear();
                    mCityAdapter.addAll(regions);
                    mCityAdapter.update();
                    break;
                case 3:
                    System.out.println("区/县列表what======" + msg.what);
                    regions = (ArrayList<MyRegion>) msg.obj;
                    // The first district item is renamed in place, so it keeps its own id while
                    // the grid shows the fixed label.
                    if (regions != null && regions.size() > 0) {
                        regions.get(0).setName("全市");
                    }
                    regions = (ArrayList<MyRegion>) msg.obj;
                    mCityAdapter.clear();
                    mCityAdapter.addAll(regions);
                    mCityAdapter.update();
                    break;
            }

        }
    };

    /**
     * 携带属性值
     *
     * @param type
     */
    public void init(int type) {
        // Order matters: initView finds the views used by initData and setListener, and
        // setListener fills tvs, which every tab and item click reads.
        mType = type;
        initView();
        initData();
        setListener();
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    private ICallBack callBack;

    public interface ICallBack {
        /**
         * onCitySelect receives mStartCity itself and the live tab views, so later picks change
         * what the receiver holds.
         */
        void onCitySelect(City city, int type, TextView tvs[]);

        void onAllCity(int type);
    }

    class CityAdapter extends ArrayAdapter<MyRegion> {
        /**
         * LayoutInflater
         */
        LayoutInflater inflater = LayoutInflater
                .from(getContext());

        public CityAdapter(Context con) {
            super(con, 0);// 0标示不是每一个item都是xml生成出来的 可以使用自定义的化缘
        }

        // 为数据条目生成视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is inflated fresh and shows the region name.
            View view = inflater.inflate(R.layout.menu_data_item, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(getItem(position).getName());
            return view;
        }

        public void update() {
            notifyDataSetChanged();
        }
    }
}
