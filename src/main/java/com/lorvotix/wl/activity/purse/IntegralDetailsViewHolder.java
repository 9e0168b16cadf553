/*
 * Binds one points entry to a row of item_integral_details, showing the task name, creation time
 * and points change. The constructor caches the three TextViews. setData fills them and colours
 * the points by sign, using the owning activity as the Context for the colour lookup.
 */
package com.lorvotix.wl.activity.purse;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.IntegralMingXi;

public class IntegralDetailsViewHolder  extends BaseViewHolder<IntegralMingXi>  {

    TextView item_integral_details_task_name,item_integral_details_createTime,item_integral_details_bonus_points;

    /**
     * Only used as the Context for ContextCompat.getColor.
     */
    IntegralDetailsActivity mMyGoodsSourceActivity;

    public IntegralDetailsViewHolder(IntegralDetailsActivity context, ViewGroup parent) {
        super(parent, R.layout.item_integral_details);

        item_integral_details_task_name = $(R.id.item_integral_details_task_name);
        item_integral_details_createTime = $(R.id.item_integral_details_createTime);
        item_integral_details_bonus_points = $(R.id.item_integral_details_bonus_points);

        mMyGoodsSourceActivity = context;

    }

    @Override
    public void setData(IntegralMingXi data) {
        super.setData(data);



        // Both branches of each test give the same text, so the values show as received. A null
        // value throws at equals().
        item_integral_details_task_name.setText(data.getTask_name().equals("") ? "" : data.getTask_name());
        item_integral_details_createTime.setText(data.getCreateTime().equals("") ? "" : data.getCreateTime());

        // The sign is read from the text. "20" has no "-" and shows as "+20" in red, while "-15"
        // shows unchanged in textcolor_dark3. An empty value also takes the first branch, so it
        // stays blank but is coloured red.
        if (data.getBonus_points().indexOf("-")==-1){//正数
            item_integral_details_bonus_points.setText(data.getBonus_points().equals("") ? "" : "+"+data.getBonus_points());
            item_integral_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity,R.color.red));
        }else {
            item_integral_details_bonus_points.setText(data.getBonus_points().equals("") ? "" : data.getBonus_points());
            item_integral_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity,R.color.textcolor_dark3));
        }

    }



}
