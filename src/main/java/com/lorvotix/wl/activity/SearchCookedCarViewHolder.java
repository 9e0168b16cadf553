/*
 * Binds one row of the search-result list of known cars, shown inside SearchCookedCarActivity,
 * from a MyCookedCar item. setData fills plate, avatar, name, distance, model, length, follow icon
 * and level badge, and stores the item as the tag of each clickable view. The shared onClick reads
 * that tag back and, depending on the view tapped, opens the detail screen, toggles follow through
 * the activity's presenter, or starts a phone call. The follow toggle shares the activity's
 * guanzhuflag with every row, so one pending toggle blocks taps on all rows.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.UiUtil;

public class SearchCookedCarViewHolder extends BaseViewHolder<MyCookedCar> implements View.OnClickListener{

    ImageView iv_tel;
    ImageView tv_guanzhu;
    ImageView iv_info;
    TextView tv_car_num;
    TextView tv_name;
    TextView tv_location;
    TextView tv_car_model;
    TextView tv_car_size;
    LinearLayout llyt_order;
    ImageView driver_user_vip;
    /**
     * Owning screen: its resources supply the follow icons, and its guanzhuflag and presenter
     * drive the follow toggle.
     */
    SearchCookedCarActivity mMyGoodsSourceActivity;

    public SearchCookedCarViewHolder(SearchCookedCarActivity activity, ViewGroup parent) {

        super(parent, R.layout.item_cooked_car);

        mMyGoodsSourceActivity = activity;
        iv_tel = (ImageView) $(R.id.iv_tel);
        tv_guanzhu = (ImageView) $(R.id.tv_guanzhu);
        iv_info = (ImageView) $(R.id.iv_info);
        tv_car_num = (TextView) $(R.id.tv_car_num);
        tv_name = (TextView) $(R.id.tv_name);
        tv_location = (TextView) $(R.id.tv_location);
        tv_car_model = (TextView) $(R.id.tv_model);
        tv_car_size = (TextView) $(R.id.tv_size);
        llyt_order = (LinearLayout) $(R.id.llyt_order);
        driver_user_vip = (ImageView) $(R.id.driver_user_vip);

    }


    /**
     * 初始化列表信息
     * @param data 熟车数据
     */
    @Override
    public void setData(MyCookedCar data) {
        super.setData(data);

        // Each clickable view carries this row's item as its tag, so onClick recovers the item
        // from the tapped view; rebinding a recycled holder overwrites the tag with the new item.
        llyt_order.setTag(data);
        llyt_order.setOnClickListener(this);
        iv_tel.setTag(data);
        iv_tel.setOnClickListener(this);
        tv_guanzhu.setTag(data);
        tv_guanzhu.setOnClickListener(this);


        tv_car_num.setText(data.getCar_no().equals("")?"":data.getCar_no());
        UiUtil.setAvatar(iv_info,"https://api.example/platform/"+data.getUser_head());
        tv_name.setText(data.getUser_name().equals("")?"":data.getUser_name());
        double distence = 0.0;
        try {
            // The user's position comes from the stored longitude/latitude params, and the car's
            // position from the item. An unset stored value falls back to the empty string, so
            // Double.valueOf("") throws NumberFormatException and the label shows the error text.
            distence = LhjUtlis.GetLongDistance(Double.valueOf((String)SPHelp.getUserParam("locationlongitude",""))
                    ,Double.valueOf((String)SPHelp.getUserParam("locationlatitude","")), Double.valueOf(data.getLongitude()), Double.valueOf(data.getLatitude()));
            // If distanceRetainOne gives an empty string, the label shows 0 kilometres instead of
            // a blank.
            tv_location.setText("位置距离:"+(LhjUtlis.distanceRetainOne(String.valueOf(distence)).equals("")?"0":LhjUtlis.distanceRetainOne(String.valueOf(distence)))+"公里");
        } catch (NumberFormatException e) {
            tv_location.setText("位置距离:error");
        }

        // An empty model or length is shown as 不限 rather than left blank.
        tv_car_model.setText(data.getCar_model().equals("")?"不限":data.getCar_model());
        tv_car_size.setText(data.getCar_length().equals("")?"不限":data.getCar_length());
        if (data!=null){
            if (data.getStatus()!=null){
                    // Status "1" shows guanzhu_no and any other non-null status shows guanzhu_add.
                    // A null status sets no icon, so a recycled view keeps the icon of the row it
                    // last showed.
                    if (data.getStatus().equals("1")){
                        tv_guanzhu.setImageDrawable(mMyGoodsSourceActivity.getResources().getDrawable(R.drawable.guanzhu_no));
                    }else{
                        tv_guanzhu.setImageDrawable(mMyGoodsSourceActivity.getResources().getDrawable(R.drawable.guanzhu_add));
                    }
            }

        }

        // The badge is shown only for a non-null level other than "0" and "".
        if (data.getDriverLevel()!=null&&!data.getDriverLevel().equals("0")&&!data.getDriverLevel().equals("")){
            driver_user_vip.setVisibility(View.VISIBLE);
        }else{
            driver_user_vip.setVisibility(View.GONE);
        }
    }




    @Override
    public void onClick(View v) {
        MyCookedCar data = (MyCookedCar) v.getTag();
        switch (v.getId()){
            case R.id.llyt_order:
                // The adapter position and 2 are passed to the detail screen along with the item.
                MyCookedCarDetailsActivity.luanchActivity(((Activity) getContext()), data, getAdapterPosition(), 2);
                break;
            case R.id.tv_guanzhu:
                // While the shared flag is set, every row's follow tap only shows the busy toast.
                if (mMyGoodsSourceActivity.guanzhuflag){
                    Toast.makeText(mMyGoodsSourceActivity,"操作频繁，稍等",Toast.LENGTH_SHORT).show();
                }else{
                    // The flag is raised before the request is sent; nothing in this holder lowers
                    // it again.
                    mMyGoodsSourceActivity.guanzhuflag = true;
                    mMyGoodsSourceActivity.getPresenter().addorcancel(data,this);
                }
                break;
            case R.id.iv_tel:
                // A null or empty number only shows a toast; no intent is started.
                if (TextUtils.isEmpty(data.getMobile_tel())) {
                    JUtils.Toast("电话号码为空");
                } else {
                        // A direct call once CALL_PHONE is granted, else the dialer.
                        Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:" +data.getMobile_tel()));
                        getContext().startActivity(intent);
                }
                break;
            default:
                break;
        }


    }
}
