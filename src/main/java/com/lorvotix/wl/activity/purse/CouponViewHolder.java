/*
 * Binds one IntegralGoodsInfo to a row of item_coupon, showing its image, name and score. The
 * exchange button carries the item as its tag, and tapping it opens IntegralShopDetailActivity
 * from the owning CouponActivity with the item's ID.
 */
package com.lorvotix.wl.activity.purse;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.UiUtil;

public class CouponViewHolder extends BaseViewHolder<IntegralGoodsInfo> implements View.OnClickListener {
    ImageView item_coupon_img;
    TextView item_coupon_desc_name, item_coupon_desc_score;
    TextView item_coupon_exchange;
    CouponActivity mMyGoodsSourceActivity;

    public CouponViewHolder(CouponActivity myGoodsSourceActivity, ViewGroup parent) {
        super(parent, R.layout.item_coupon);
        // Views are looked up once here and reused on each setData call as the RecyclerView
        // recycles rows.
        item_coupon_img = $(R.id.item_coupon_img);
        item_coupon_desc_name = $(R.id.item_coupon_desc_name);
        item_coupon_desc_score = $(R.id.item_coupon_desc_score);
        item_coupon_exchange = $(R.id.item_coupon_exchange);
        mMyGoodsSourceActivity = myGoodsSourceActivity;
    }

    @Override
    public void setData(IntegralGoodsInfo data) {
        super.setData(data);

        // The image URL is the fixed base path followed by goods_image, passed along with
        // R.drawable.integral_error.
        UiUtil.setAvatarFix(item_coupon_img, "https://www.platform.example/app_platform/" + data.getGoods_image(), R.drawable.integral_error);
        item_coupon_desc_name.setText(data.getGoods_name().equals("") ? "" : data.getGoods_name());
        // The points suffix is added only to a non-empty score: "200" shows as "200积分", and an
        // empty score shows nothing.
        item_coupon_desc_score.setText(data.getScore().equals("") ? "" : data.getScore() + "积分");

        // The tag is reset on each bind, so after recycling, onClick reads the item currently
        // shown rather than the one first bound to this holder.
        item_coupon_exchange.setTag(data);
        item_coupon_exchange.setOnClickListener(this);
    }

    /***
     * 修改内容图适配
     * @param goodsImage
     */
    private void initWindowgoodsImg(ImageView goodsImage) {
        LinearLayout.LayoutParams sourceImgParams = (LinearLayout.LayoutParams) goodsImage.getLayoutParams();
        DisplayMetrics dm = mMyGoodsSourceActivity.getResources().getDisplayMetrics();
        int height = (int) (dm.widthPixels * 0.5625);
        sourceImgParams.height = height;
        goodsImage.setLayoutParams(sourceImgParams);
    }

    @Override
    public void onClick(View v) {
        IntegralGoodsInfo data = (IntegralGoodsInfo) v.getTag();
        // Only the exchange button is handled, and it is the only view this holder registers
        // itself on.
        switch (v.getId()) {
            case R.id.item_coupon_exchange:  //兑换
                IntegralShopDetailActivity.luanchActivity(mMyGoodsSourceActivity, data.getID());
                break;
        }
    }
}
