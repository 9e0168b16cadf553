/*
 * Binds one InsuranceCoupInfo to a row of the item_ins_coupon layout. The row shows the coupon's
 * name with its remaining count, its end date, its value and the minimum single payment it needs.
 */
package com.lorvotix.wl.activity.insurance;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.InsuranceCoupInfo;
import com.lorvotix.wl.util.LhjUtlis;

public class InsuranceCouponViewHolder extends BaseViewHolder<InsuranceCoupInfo> {
TextView item_ins_coupon_desc_name,item_ins_coupon_desc_xianzhong,item_ins_coupon_desc_time,item_ins_coupon_money,item_ins_coupon_man;
    InsuranceCouponActivity mMyGoodsSourceActivity;
    RelativeLayout item_ins_coupon_rl;
    public InsuranceCouponViewHolder(InsuranceCouponActivity activity, ViewGroup parent) {
        super(parent, R.layout.item_ins_coupon);
        mMyGoodsSourceActivity = activity;

        // Views are looked up once in the constructor and reused on every setData call for this
        // holder.
        item_ins_coupon_desc_name=$(R.id.item_ins_coupon_desc_name);
        item_ins_coupon_desc_xianzhong=$(R.id.item_ins_coupon_desc_xianzhong);
        item_ins_coupon_desc_time=$(R.id.item_ins_coupon_desc_time);
        item_ins_coupon_money=$(R.id.item_ins_coupon_money);
        item_ins_coupon_man=$(R.id.item_ins_coupon_man);
        item_ins_coupon_rl=$(R.id.item_ins_coupon_rl);
    }
    @Override
    public void setData(InsuranceCoupInfo data) {
        super.setData(data);
        // Name followed by the remaining count; for example, name "Coupon" with count "3" shows
        // "Coupon(X3)".
        item_ins_coupon_desc_name.setText(data.getCoupons_name()+"(X"+data.getRemain_count()+")");
        // The end time is reformatted by LhjUtlis.strdate2diysplit and shown after the "valid
        // until" prefix.
        item_ins_coupon_desc_time.setText("有效期至"+ LhjUtlis.strdate2diysplit(data.getEndTime()));
        item_ins_coupon_money.setText(data.getCoupons_menoy());
        // Uses the same value-to-minimum table as the presenter's onItemClick check (2→25 up to
        // 15→150); a value outside it, such as "4", shows an error label containing that value
        // instead.
        if(data.getCoupons_menoy().equals("2")){
            item_ins_coupon_man.setText("单笔满25元可用");
        }
        else if(data.getCoupons_menoy().equals("3")){
            item_ins_coupon_man.setText("单笔满35元可用");
        }
        else if(data.getCoupons_menoy().equals("5")){
            item_ins_coupon_man.setText("单笔满50元可用");
        }
        else if(data.getCoupons_menoy().equals("8")){
            item_ins_coupon_man.setText("单笔满80元可用");
        }
        else if(data.getCoupons_menoy().equals("10")){
            item_ins_coupon_man.setText("单笔满100元可用");
        }
        else if(data.getCoupons_menoy().equals("15")){
            item_ins_coupon_man.setText("单笔满150元可用");
        }
        else
            item_ins_coupon_man.setText("优惠券异常err="+data.getCoupons_menoy());


    }
}
