/*
 * Binds one exchange record to a row of item_exchange_record. The constructor looks up the row's
 * views once, and setData fills in the image, product name and exchange date. A tap on the row
 * container opens IntegralShopOrderDetailActivity with that record's ID. The record travels
 * through the container's tag, so onClick reads back whatever setData bound most recently.
 */
package com.lorvotix.wl.activity.purse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.ExchangeRecord;
import com.lorvotix.wl.util.UiUtil;

public class ExchangeRecordViewHolder  extends BaseViewHolder<ExchangeRecord> implements View.OnClickListener {

    ImageView item_exchange_record_img;
    TextView item_exchange_record_desc_name,item_exchange_record_desc_time;
    ImageView item_exchange_record_right;
    RelativeLayout item_exchange_record_rl;
    /**
     * The owning activity, which serves as the Context for launching the detail screen.
     */
    ExchangeRecordActivity mMyGoodsSourceActivity;

    public ExchangeRecordViewHolder(ExchangeRecordActivity context, ViewGroup parent) {
        super(parent, R.layout.item_exchange_record);

        item_exchange_record_img = $(R.id.item_exchange_record_img);
        item_exchange_record_desc_name = $(R.id.item_exchange_record_desc_name);
        item_exchange_record_desc_time = $(R.id.item_exchange_record_desc_time);
        item_exchange_record_right = $(R.id.item_exchange_record_right);
        item_exchange_record_rl = $(R.id.item_exchange_record_rl);


        mMyGoodsSourceActivity = context;

    }

    @Override
    public void setData(ExchangeRecord data) {
        super.setData(data);

        // The image URL is the platform prefix plus goods_image. The integral_error drawable is
        // handed to UiUtil.setAvatarFix as the fallback image.
        UiUtil.setAvatarFix(item_exchange_record_img, "https://www.platform.example/platform/" + data.getGoods_image(),R.drawable.integral_error);
        // Both branches of the test give the same text, so the name shows as received. A null name
        // throws at equals().
        item_exchange_record_desc_name.setText(data.getProductName().equals("") ? "" : data.getProductName());
        // The date line is blank when score is empty. Otherwise createTime loses its last two
        // characters, so a 21-character value shows its first 19. A value of two characters or
        // fewer shows unchanged.
        item_exchange_record_desc_time.setText(data.getScore().equals("") ? "" : ("兑换日期："+((data.getCreateTime().length()>2?data.getCreateTime().substring(0,data.getCreateTime().length()-2):data.getCreateTime()))+""));



        // The tag stores the bound record so the single click listener knows which record the
        // tapped row holds.
        item_exchange_record_rl.setTag(data);
        item_exchange_record_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        ExchangeRecord data = (ExchangeRecord) v.getTag();

        switch (v.getId()) {
            case R.id.item_exchange_record_rl:
                IntegralShopOrderDetailActivity.luanchActivity(mMyGoodsSourceActivity,data.getID());
                break;

        }
    }

}
