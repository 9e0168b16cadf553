/*
 * Draws one account-detail row: the creation time, a label for the transaction kind, and the
 * amount. The record's exchange_type code picks both the label and how the amount is formatted.
 * Codes "1" and "4" to "10" get a "+" prefix in red, while "2", "3" and unknown codes get no sign
 * and the dark text color. Colors are resolved through the activity passed to the constructor.
 */
package com.lorvotix.wl.activity.purse;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.PurseMingXi;

public class MyPurseDetailsViewHolder extends BaseViewHolder<PurseMingXi> {


    /**
     * These field initializers run after the super constructor has inflated item_purse_details, so
     * $ can already find the views.
     */
    TextView item_purse_details_task_name = $(R.id.item_purse_details_task_name);
    TextView item_purse_details_createTime = $(R.id.item_purse_details_createTime);
    TextView item_purse_details_bonus_points = $(R.id.item_purse_details_bonus_points);
    MyPurseDetailsActivity mMyGoodsSourceActivity;

    /**
     * BaseViewHolder inflates the row layout into parent; the activity is kept only as the Context
     * for ContextCompat color lookups.
     */
    public MyPurseDetailsViewHolder(MyPurseDetailsActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_purse_details);
        mMyGoodsSourceActivity = activity;
    }

    @Override
    public void setData(PurseMingXi data) {
        super.setData(data);
        // Shows create_time as sent, and an empty value stays empty.
        item_purse_details_createTime.setText(data.getCreate_time().equals("") ? "" : data.getCreate_time());
        // Every branch sets both text and color because recycled holders would otherwise keep the
        // previous row's values. For example, type "1" with money "50" shows "+50" in red, and an
        // empty money shows nothing rather than a lone "+".
        if (data.getExchange_type().equals("1")) {
            item_purse_details_task_name.setText("充值");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        } else if (data.getExchange_type().equals("2")) {
            item_purse_details_task_name.setText("提现");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color
                    .textcolor_dark3));
        }
        else if (data.getExchange_type().equals("3")) {
            item_purse_details_task_name.setText("消费");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color
                    .textcolor_dark3));
        }
        else if (data.getExchange_type().equals("4")) {
            // Codes "4" through "10" follow the same pattern as "1": their own label, a "+" before
            // a non-empty amount, and red text.
            item_purse_details_task_name.setText("投保奖励");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("5")) {
            item_purse_details_task_name.setText("分享奖励");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("6")) {
            item_purse_details_task_name.setText("信息费");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("7")) {
            item_purse_details_task_name.setText("退款");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("8")) {
            item_purse_details_task_name.setText("运费");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("9")) {
            item_purse_details_task_name.setText("回单费");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else if (data.getExchange_type().equals("10")) {
            item_purse_details_task_name.setText("运达奖励");
            item_purse_details_bonus_points.setText(data.getMoney().equals("") ? "" : "+" + data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color.red));
        }
        else {
            // Any unmatched code leaves the label blank and shows money unchanged in the dark
            // color, without the empty-value check the other branches use.
            item_purse_details_task_name.setText("");
            item_purse_details_bonus_points.setText(data.getMoney());
            item_purse_details_bonus_points.setTextColor(ContextCompat.getColor(mMyGoodsSourceActivity, R.color
                    .textcolor_dark3));
        }

    }
}
