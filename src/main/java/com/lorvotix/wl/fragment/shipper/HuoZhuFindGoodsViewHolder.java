/*
 * Binds one order row of the goods-search list and wires its avatar and action button. The row
 * depends on the presenter's type: "抢单" labels the button from isRob, and "竞价" configures the
 * countdown timer and labels the button from isOffer. The timer view is set GONE in every branch.
 * The button repeats the presenter's click checks and calls queryIsBaojia with the holder's
 * adapter position, so the fragment's presenter must be a HuoZhuFindGoodsPresenter.
 */
package com.lorvotix.wl.fragment.shipper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.HuoZhuCompanyInfoActivity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.CircleImageView;
import com.lorvotix.wl.view.TextViewTimer;

import java.util.Date;

public class HuoZhuFindGoodsViewHolder extends BaseViewHolder<HuoZhuOrderItem> implements View.OnClickListener {

    /**
     * These initialisers run after the superclass constructor has inflated hz_item_list_main, so $
     * can find each view.
     */
    CircleImageView hz_item_main_head_img=$(R.id.hz_item_main_head_img);
    TextView hz_item_main_info_order_no=$(R.id.hz_item_main_info_order_no);
    TextView hz_item_main_info_create_time=$(R.id.hz_item_main_info_create_time);
    TextView hz_item_main_info_create_name=$(R.id.hz_item_main_info_create_name);
    TextView hz_item_main_info_start_addr=$(R.id.hz_item_main_info_start_addr);
    TextView hz_item_main_info_end_addr=$(R.id.hz_item_main_info_end_addr);
    TextView hz_item_main_info_goods_type=$(R.id.hz_item_main_info_goods_type);
    TextView hz_item_main_info_goods_weight=$(R.id.hz_item_main_info_goods_weight);
    TextView hz_item_main_info_goods_volume=$(R.id.hz_item_main_info_goods_volume);
    TextView hz_item_main_info_kaipiao=$(R.id.hz_item_main_info_kaipiao);
    TextView hz_item_main_info_jiesuan=$(R.id.hz_item_main_info_jiesuan);
    TextView hz_item_main_info_toubao_type=$(R.id.hz_item_main_info_toubao_type);
    TextView hz_item_main_btn=$(R.id.hz_item_main_btn);

    public TextViewTimer hz_item_main_time=$(R.id.hz_item_main_time);

    /**
     * Owning fragment; it supplies the activity for navigation, the guarantee flag and the
     * presenter whose type drives binding.
     */
    HuoZhuFindGoodsFragment fragment;

    public HuoZhuFindGoodsViewHolder(ViewGroup parent, HuoZhuFindGoodsFragment fragment) {
        super(parent, R.layout.hz_item_list_main);
        this.fragment=fragment;
    }

    @Override
    public void setData(  final HuoZhuOrderItem data) {
        super.setData(data);
        // The relative user_image path is appended to the fixed platform base URL.
        UiUtil.setAvatar(hz_item_main_head_img,"https://www.freight.example/platform/"+data.getUser_image());
        hz_item_main_info_order_no.setText(data.getOrder_no());
        hz_item_main_info_create_time.setText(data.getLoading_time());
        hz_item_main_info_create_name.setText(data.getUser_name().equals("")?"":data.getUser_name());
        hz_item_main_info_start_addr.setText(data.getSend_address());
        hz_item_main_info_end_addr.setText(data.getReceive_address());
        // An empty goods type shows "不限".
        hz_item_main_info_goods_type.setText(data.getGoods_type().equals("")?"不限":data.getGoods_type());
        hz_item_main_info_goods_weight.setText(LhjUtlis.weightHandle22(data.getWeight()));
        hz_item_main_info_goods_volume.setText(LhjUtlis.volumeHandle(data.getVolume()));
        // Each flag picks the first label only for one exact value ("y" for is_invoice, "2" for
        // settle_way and insurer_way); every other value picks the second.
        hz_item_main_info_kaipiao.setText(data.getIs_invoice().equals("y")?"开票":"不开票");
        hz_item_main_info_jiesuan.setText(data.getSettle_way().equals("2")?"回单付":"到付");
        hz_item_main_info_toubao_type.setText(data.getInsurer_way().equals("2")?"物流公司投保":"发货方投保");

        // 头像：货主及订单信息
        hz_item_main_head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order's ID and 11 to the company info screen.
                HuoZhuCompanyInfoActivity.luanchActivity(fragment.getActivity(), data.getID(), 11);
            }
        });

        if(((HuoZhuFindGoodsPresenter)fragment.getPresenter()).type.equals("抢单")){
            hz_item_main_time.setVisibility(View.GONE);

            if(data.getIsRob().equals("y")){
                hz_item_main_btn.setText("已抢");
            }else{
                hz_item_main_btn.setText("抢");
            }

        }else if(((HuoZhuFindGoodsPresenter)fragment.getPresenter()).type.equals("竞价")){

            hz_item_main_time.setVisibility(View.GONE);
            // The finish code selects the text: -1, 1 and -2 each get their own message, and any
            // other code leaves the text unchanged.
            hz_item_main_time.setCdl(new TextViewTimer.CountDownListneer() {
                @Override
                public void TimeFinish(TextViewTimer tv, int type) {
                    if(type==-1){tv.setText("订单已超时");}
                    if(type==1){tv.setText("订单自动结束");}
                    if(type==-2){tv.setText("日期格式错误");}
                }
            });

            // The countdown string is derived from create_time by createDate1To3 and handed to the
            // timer with 0 as the last argument.
            String time= LhjUtlis.createDate1To3(data.getCreate_time());
            hz_item_main_time.setTimes(hz_item_main_time,time,0);
            JLog.e(time);

            if(data.getIsOffer().equals("y")){
                hz_item_main_btn.setText("我已报价");
            }else{
                hz_item_main_btn.setText("我要报价");
            }
        }else{
            hz_item_main_time.setVisibility(View.GONE);
        }

        hz_item_main_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已交保证金时查询报价状态；竞价单需未超时
                JLog.e(HuoZhuFindGoodsViewHolder.this.isRecyclable()+"===HuoZhuFindGoodsViewHolder");
                // The guarantee flag is the one CheckGuaranteeStatue sets; until it is true, every
                // click only shows the deposit toast.
                if(!fragment.guarantee){
                    JUtils.Toast("您还未提交保证金！");
                }else{
                    if((((HuoZhuFindGoodsPresenter)fragment.getPresenter()).type).equals("抢单")){
                        // getAdapterPosition is read at click time, so it reflects inserts or
                        // removals since binding; the presenter looks the item up by that index.
                        fragment.getPresenter().queryIsBaojia(HuoZhuFindGoodsViewHolder.this.getAdapterPosition());
                    }
                    if((((HuoZhuFindGoodsPresenter)fragment.getPresenter()).type).equals("竞价")){
                        // The same checkTime test with 20 as onItemClick, applied to the item
                        // bound here.
                        boolean b=LhjUtlis.checkTime(data.getCreate_time(),new Date(),20);
                        JLog.e(b+"");
                        if(b){
                            fragment.getPresenter().queryIsBaojia(HuoZhuFindGoodsViewHolder.this.getAdapterPosition());
                        }else{
                            JUtils.Toast("该订单已超时");
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {

    }
}
