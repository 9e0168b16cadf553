/*
 * Shows a refreshable, load-more list of goods-source items filtered by a four-tab menu: start
 * place, destination, car length and car model. Each tab moves a shared pager to its page and
 * opens an action sheet. Each page calls back into this fragment, which writes or removes keys in
 * the public maps, relabels the tab and asks the presenter to refresh. An EventBus message can
 * also force a refresh. Separately, setData fills a hidden share layout from a ShareInfo, and
 * share_goodsInfo captures that layout as a bitmap for a share panel.
 */
package com.lorvotix.wl.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.lorvotix.wl.model.FindGoodsSourceItem;
import com.lorvotix.wl.model.ShareInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.view.ActionSheetLayout;
import com.lorvotix.wl.view.CarSizeModelView;
import com.lorvotix.wl.view.CitySelectView;
import com.lorvotix.wl.view.ZXViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresPresenter(FindGoodsPresenter.class)
public class FindGoodsFragment extends BeamListFragment<FindGoodsPresenter, FindGoodsSourceItem> implements View.OnClickListener, CitySelectView.ICallBack, CarSizeModelView.ICallBack {
    private LinearLayout llyt_1, llyt_2, llyt_3, llyt_4, llyt_menu;
    public HashMap<String, String> maps = new HashMap<>();
    /**
     * Pager pages in fixed order: 0 start city, 1 destination city, 2 car size, 3 car model.
     * onClick relies on these indexes through setCurrentItem.
     */
    private List<View> vp_view = new ArrayList<View>();
    private ZXViewPager vp_data;
    private TextView tv_menu_start, tv_menu_destination, tv_menu_car_size, tv_menu_car_model;
    public CarSizeModelView vCarSize, vCarModel;
    protected ActionSheetLayout actionSheetLayout;
    /**
     * Dictionary names passed to the presenter from onClick. CARMODEL is also how the car
     * callbacks tell a model pick from a size pick.
     */
    public static final String CARLENGTH = "carLength";
    public static final String CARWEIGHT = "carWeight";
    public static final String CARMODEL = "carModel";
    public static final String GOODSTYPE = "goodsType";


    @Override
    protected int getLayout() {
        return R.layout.fragment_findgoods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription to the fragment's
        // lifetime, so no events reach a destroyed fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers every posted EventBusEntity here on the main thread. Only the exact
     * "FindGoodsFragmentReflush" message triggers a reload.
     */
    public void onEventMainThread(EventBusEntity s) {
        if (s.getMsg().equals("FindGoodsFragmentReflush"))
            getPresenter().onRefresh();
    }

    @Override
    public void initView() {
        super.initView();

        actionSheetLayout = get(R.id.action_sheet_layout);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Both city pages come from the same layout. init(0) and init(1) give them the type that
        // comes back in onCitySelect and onAllCity: 0 for start, anything else for destination.
        CitySelectView vStartLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        CitySelectView vDestLocation = (CitySelectView) mInflater.inflate(R.layout.layout_condition, null, false);
        vCarSize = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);
        vCarModel = (CarSizeModelView) mInflater.inflate(R.layout.layout_car_size_model, null, false);

        vStartLocation.init(0);
        vDestLocation.init(1);
        vCarSize.init();
        vCarModel.init();

        vStartLocation.setCallBack(this);
        vDestLocation.setCallBack(this);
        vCarSize.setCallBack(this);
        vCarModel.setCallBack(this);

        vp_view.add(vStartLocation);
        vp_view.add(vDestLocation);
        vp_view.add(vCarSize);
        vp_view.add(vCarModel);

        vp_data = get(R.id.vp_data);

        // The adapter keeps the same list instance, so pages are the very view objects created
        // above.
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

        // Every tab contains a child with the same id, so each title is looked up inside its own
        // tab rather than through get().
        tv_menu_start = (TextView) llyt_1.findViewById(R.id.tv_menu_title);
        tv_menu_destination = (TextView) llyt_2.findViewById(R.id.tv_menu_title);
        tv_menu_car_size = (TextView) llyt_3.findViewById(R.id.tv_menu_title);
        tv_menu_car_model = (TextView) llyt_4.findViewById(R.id.tv_menu_title);

        tv_menu_start.setText("出发地");
        tv_menu_destination.setText("目的地");
        tv_menu_car_size.setText("车长");
        tv_menu_car_model.setText("车型");


    }

    @Override
    public void initData() {
        super.initData();
        // Page size sent with each list request.
        maps.put("rows", "20");
        maps.put("userId", UserManager.newInstance().getUserId());
    }


    /**
     * Walks every child of the menu bar and restyles it. The child whose id matches gets the down
     * arrow and the selected colour, and every other child is reset. This assumes each child holds
     * both tv_menu_title and iv_menu_arrow.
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
        // Cancelling the sheet does nothing here, so the filters and the highlighted tab stay as
        // they were.
        actionSheetLayout.setOnCancelListener(new ActionSheetLayout.OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onCitySelect(City city, int type, TextView[] textView) {

        JLog.e("onCitySelect==" + type);

        // The three texts are the province, city and district pickers. A placeholder such as "省",
        // "市" or "区/县", or a whole-level choice such as "全省" or "全市", means no value at that
        // level.
        String tv1 = textView[0].getText().toString().trim();
        String tv2 = textView[1].getText().toString().trim();
        String tv3 = textView[2].getText().toString().trim();

        // Placeholders become empty strings in city. For example, "广东省", "全省", "区/县" yields
        // province "广东省" with an empty city and district.
        city.setProvince(tv1.equals("省") ? "" : textView[0].getText().toString().trim());
        city.setCity((tv2.equals("市") || textView[1].getText().toString().trim().equals("全省")) ? "" : tv2);
        city.setDistrict(tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区") || tv3.equals("全市") ? "" : textView[2].getText().toString().trim());

        // Old keys are removed before new ones are added, so choosing a coarser level drops a
        // finer key left by an earlier pick. Empty parts are never written.
        if (type == 0) {
            maps.remove("sendProvice");
            maps.remove("sendCity");
            maps.remove("sendDistrict");
            if (!TextUtils.isEmpty(city.getProvince()))
                maps.put("sendProvice", city.getProvince());

            if (!TextUtils.isEmpty(city.getCity()))
                maps.put("sendCity", city.getCity());

            if (!TextUtils.isEmpty(city.getDistrict()))
                maps.put("sendDistrict", city.getDistrict());

            // The label is the most specific real level: the district, or else the city, or else
            // the province, or "全国" when nothing is chosen. In the example above, tv3 and tv2 are
            // placeholders and tv1 is not "省", so the label is "广东省".
            tv_menu_start.setText(tv3.equals("全市") || tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区") ? (tv2.equals("全省") || tv2.equals("市")) ? tv1.equals("省") == true ? "全国" : tv1 : tv2 : tv3);

        } else {
            maps.remove("receiveProvice");
            maps.remove("receiveCity");
            maps.remove("receiveDistrict");

            if (!TextUtils.isEmpty(city.getProvince()))
                maps.put("receiveProvice", city.getProvince());

            if (!TextUtils.isEmpty(city.getCity()))
                maps.put("receiveCity", city.getCity());

            if (!TextUtils.isEmpty(city.getDistrict()))
                maps.put("receiveDistrict", city.getDistrict());

            tv_menu_destination.setText(tv3.equals("全市") || tv3.equals("区/县") || tv3.equals("县") || tv3.equals("区") ? (tv2.equals("全省") || tv2.equals("市")) ? tv1.equals("省") == true ? "全国" : tv1 : tv2 : tv3);

        }

        ((MainActivity) getActivity()).getExpansion().showProgressDialog("更新数据...");
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onAllCity(int type) {
        JLog.e("onAllCity");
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
    public void onCarSizeCallBack(String params, String type) {
        // The match is case-insensitive. Any type other than CARMODEL, including CARLENGTH, is
        // stored under "carSize".
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText(params);
            maps.put("carModel", params);
        } else {
            maps.put("carSize", params);
            tv_menu_car_size.setText(params);
        }

        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onAllCarBackBack(String type) {
        if (type.equalsIgnoreCase(CARMODEL)) {
            tv_menu_car_model.setText("全部");
            maps.remove("carModel");
        } else {
            tv_menu_car_size.setText("全部");
            maps.remove("carSize");
        }
        getPresenter().onRefresh();
        actionSheetLayout.hide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_1:
                // The pager index matches the tab's page, and the sheet is shown after the page is
                // chosen.
                vp_data.setCurrentItem(0);
                setMenuSelect(view.getId());
                actionSheetLayout.show();
                break;

            case R.id.llyt_2:
                vp_data.setCurrentItem(1);
                setMenuSelect(view.getId());
                actionSheetLayout.show();
                break;

            case R.id.llyt_3:
                vp_data.setCurrentItem(2);
                // The two car tabs ask the presenter for the matching dictionary on every open,
                // before the sheet is shown.
                getPresenter().dofindDictionary(CARLENGTH);
                setMenuSelect(view.getId());
                actionSheetLayout.show();
                break;
            case R.id.llyt_4:
                vp_data.setCurrentItem(3);
                getPresenter().dofindDictionary(CARMODEL);
                setMenuSelect(view.getId());
                actionSheetLayout.show();
                break;

        }
    }

    /**
     * Serves the four prebuilt filter views. Pages are added to and removed from the container,
     * but never recreated.
     */
    class ZXViewPagerAdapter extends PagerAdapter {

        //界面列表
        private List<View> listViews;

        public ZXViewPagerAdapter(List<View> listViews) {
            this.listViews = listViews;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager shows no pages instead of throwing.
            return listViews != null && listViews.size() > 0 ? listViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in listViews, so re-adding it later keeps its
            // picker state.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listViews.get(position));
            return listViews.get(position);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new FindGoodsViewHolder(parent);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Turns on pull-to-refresh and load-more for the list.
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }


    /**
     * 分享货源截屏
     */
    public void share_goodsInfo() {
        // Renders the share_sl ScrollView into a bitmap and hands it to the share panel. setData
        // should run first so the layout holds the current item's text.
        ScrollView sv = get(R.id.share_sl);
        Bitmap zoomImage = LhjUtlis.getBitmapByView(sv);
        share_QR2(zoomImage);
    }

    /**
     * Platforms offered in the share panel, in display order.
     */
    static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public void share_QR2(Bitmap bit) {
        // Text and title are empty, so the captured image is the only content shared.
        new ShareAction(getActivity()).setDisplayList(displaylist)
                .withText("")
                .withTitle("")
                .withMedia(new UMImage(getActivity(), bit))
                .open();
    }

    private TextView share_type;
    private TextView share_address_send;
    private TextView share_address_rec;
    private TextView share_name;
    private TextView share_tel;
    private TextView share_time;

    /**
     * Looks up the share views on each call. A null si only shows a toast and leaves the views
     * unchanged.
     */
    public void setData(ShareInfo si) {
        share_tel = get(R.id.share_tel);
        share_address_send = get(R.id.share_address_send);
        share_address_rec = get(R.id.share_address_rec);
        share_type = get(R.id.share_type);
        share_name = get(R.id.share_name);
        share_time = get(R.id.share_time);

        if (si == null) {
            JUtils.Toast("获取分享信息失败1");
        } else {

            share_tel.setText("找车 " + charAtString(si.getSend_tel(), 1));
            share_address_send.setText(si.getSend_address().equals("") ? "不限" : charAtString(si.getSend_address(), 2));
            share_address_rec.setText(si.getReceive_address().equals("") ? "不限" : charAtString(si.getReceive_address(), 2));
            // Each empty field is shown as "不限". The three values are joined as weight / size /
            // model.
            share_type.setText((si.getWeight().equals("") ? "不限" : si.getWeight()) + " / " + (si.getCar_size().equals("") ? "不限" : si.getCar_size()) + " / " + (si.getCar_model().equals("") ? "不限" : si.getCar_model()));
            share_name.setText("联系人：" + si.getSend_name());
            // Uses the formatted date from shareDateDis when it is non-empty, and otherwise falls
            // back to the raw order date.
            share_time.setText("以上信息发布于" + (LhjUtlis.shareDateDis(si.getOrder_data()).equals("") ? si.getOrder_data() : LhjUtlis.shareDateDis(si.getOrder_data())) + "\n" +
                    "货源详情请在“示例货运”APP内查看");

        }
    }

    /**
     * Formats share text. With t == 1 it spaces a phone number, for example "12345678901" becomes
     * "123 4567 8901". Any other t drops every "省", "市" and "-" character. With t == 2 it first
     * strips "全市" and shortens region names, so "广东省-深圳市-南山区" becomes "广东深圳南山区".
     */
    public String charAtString(String ss, int t) {
        StringBuffer sb = new StringBuffer();
        String s = ss;
        if (t == 2) {
            s = ss.replace("全市", "").replace("广西壮族自治区", "广西").replace("宁夏回族自治区", "宁夏").replace("新疆维吾尔自治区", "新疆").replace("特别行政区", "").replace("西藏自治区", "西藏").replace("内蒙古自治区", "内蒙古");
        }

        for (int z = 0; z < s.length(); z++) {
            if (t == 1) {
                sb.append(s.charAt(z));
                // phone numbers are grouped as 3 + 4 + rest
                if (z == 2) {
                    sb.append(" ");
                } else if (z == 6) {
                    sb.append(" ");
                }
            } else {
                // Each character is compared as a one-character string, so only those three exact
                // characters are skipped.
                String gg = String.valueOf(s.charAt(z));
                if (gg.equals("省") || gg.equals("市") || gg.equals("-")) {
                } else {
                    sb.append(s.charAt(z));
                }
            }

        }
        return sb.toString();
    }

}
