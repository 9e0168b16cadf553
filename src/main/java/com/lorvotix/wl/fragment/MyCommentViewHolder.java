/*
 * Binds one MyCommentItem to an item_comment row. The row shows a name-and-plate line, the
 * creation time, five labelled score texts, and a rating bar with the mean of the five scores.
 */
package com.lorvotix.wl.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.MyCommentItem;

public class MyCommentViewHolder extends BaseViewHolder<MyCommentItem> implements View.OnClickListener {
    /**
     * These field initialisers run only after super(parent, R.layout.item_comment) has returned,
     * so the row layout already exists when the views are looked up.
     */
    TextView tv_name = $(R.id.tv_name);
    TextView tv_pickup = $(R.id.tv_pickup);
    TextView tv_arrival = $(R.id.tv_arrival);
    TextView tv_service = $(R.id.tv_service);
    TextView tv_time = $(R.id.tv_time);
    TextView tv_damage = $(R.id.tv_damage);
    TextView tv_receipt = $(R.id.tv_receipt);
    RatingBar star_comment = $(R.id.ratingBar);

    public MyCommentViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_comment);
    }

    @Override
    public void setData(MyCommentItem data) {
        super.setData(data);
        //司机姓名，车牌号
        // createTime 提交时间
        //5项评价，(服务态度，取货及时，到货及时，货差货损，回单及时)
        String service_rating = data.getServiceAttitude();// 服务态度
        String pickup_rating = data.getPickupTimely();// 取货及时性
        String arrive_in_time = data.getArrivalTimely();// 到货及时性
        String degree_damage = data.getGoodsDamagePoor();// 货损货差受损程度
        String feedback_timely = data.getReceiptTimely();// 回执及时性
        // String concatenation turns a null name or plate into the text null rather than throwing.
        tv_name.setText(data.getUser_name() + "-" + data.getCar_no());// 司机姓名-车牌号
        tv_time.setText(data.getCreateTime());

        // Each label shows the raw score string with a 分 suffix, whether or not it parses as a
        // number.
        tv_service.setText("服务态度:" + service_rating + "分");
        tv_pickup.setText("取货及时:" + pickup_rating + "分");
        tv_arrival.setText("到货及时:" + arrive_in_time + "分");
        tv_damage.setText("货差货损:" + degree_damage + "分");
        tv_receipt.setText("回单及时:" + feedback_timely + "分");

        // The rating bar is set to 0 unless all five scores are non-empty.
        if (TextUtils.isEmpty(service_rating) || TextUtils.isEmpty(pickup_rating)
                || TextUtils.isEmpty(arrive_in_time) || TextUtils.isEmpty(degree_damage)
                || TextUtils.isEmpty(feedback_timely)) {
            star_comment.setRating(0);
        } else {
            // rating starts at 0 and is assigned only if all five parses succeed, so one
            // non-numeric score leaves the bar at 0. Example: scores 5, 4, 4, 3 and 4 sum to 20,
            // and 20 / 5 gives 4.0 stars.
            float rating = 0;
            try {
                rating = (Float.parseFloat(service_rating) +
                        Float.parseFloat(pickup_rating) +
                        Float.parseFloat(arrive_in_time) +
                        Float.parseFloat(degree_damage) +
                        Float.parseFloat(feedback_timely)) / 5;
                Log.d("TextText", rating + "------------------------rating---------------");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            star_comment.setRating(rating);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
