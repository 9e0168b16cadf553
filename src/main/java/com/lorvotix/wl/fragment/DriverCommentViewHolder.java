/*
 * Binds one driver evaluation to a row of item_driver_comment: company name, creation time and
 * three labeled scores as text, plus a star rating. The rating is the mean of the three scores
 * when all are present and numeric; otherwise it is 0.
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
import com.lorvotix.wl.model.DriverCommentItem;

public class DriverCommentViewHolder extends BaseViewHolder<DriverCommentItem>  implements View.OnClickListener{

    TextView tv_name;
    TextView tv_des;
    TextView tv_speed;
    TextView tv_service;
    TextView tv_time;
    RatingBar star_comment;

    /**
     * Inflates the row layout and looks up each view once; the rating bar's id in the layout is
     * ratingBar.
     */
    public DriverCommentViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_driver_comment);
        tv_name = $(R.id.tv_name);
        tv_des = $(R.id.tv_des);
        tv_speed = $(R.id.tv_speed);
        tv_service = $(R.id.tv_service);
        tv_time = $(R.id.tv_time);
        star_comment = $(R.id.ratingBar);
    }



    @Override
    public void setData(final DriverCommentItem data) {
        super.setData(data);
        // Scores are shown as the raw strings, so a null score appears as "null" in the label.
        tv_name.setText(data.getCompany());
        String describe_score = data.getDescribe_score();
        String feedback_score = data.getSpeed_score();
        String attitude_score = data.getService_score();
        tv_des.setText("描述相符:"+describe_score+"分");
        tv_speed.setText("响应速度:"+feedback_score+"分");
        tv_time.setText(data.getCreateTime());
        tv_service.setText("服务态度:"+attitude_score+"分");
        // Stars are set only when all three scores are non-empty; otherwise the rating bar is
        // cleared.
        if (!TextUtils.isEmpty(describe_score)&& !TextUtils.isEmpty(feedback_score)&&!TextUtils.isEmpty(attitude_score)) {
            float rating =0;
            try {
                // Mean of the three scores; for example, 5, 4 and 3 give 12 / 3 = 4.0 stars.
                rating = (Float.parseFloat(describe_score)+Float.parseFloat(feedback_score)+Float.parseFloat(attitude_score))/3;
                Log.d("TextTextrating",rating+"------------------------rating---------------");
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            star_comment.setRating(rating);
        } else {
            star_comment.setRating(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
