/*
 * Shows one points-shop goods item and lets the user request an exchange of it. The goods id
 * arrives as an intent extra, initData hands it to the presenter, and the presenter's reply comes
 * back through setData, which fills the views and decides whether exchange is open. The boolean
 * flag is shared with the presenter. setData opens it when stock is positive, a button click
 * closes it while the exchange dialog is up, and cancel reopens it. sure passes the typed count to
 * the presenter only while flag is closed.
 */
package com.lorvotix.wl.activity.purse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.AddExchangeDialog;
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.UiUtil;

@RequiresPresenter(IntegralShopDetailActivityPresenter.class)
public class IntegralShopDetailActivity extends BeamToolBarActivity<IntegralShopDetailActivityPresenter> implements AddExchangeDialog.EdListener{

    /**
     * Puts the id under the "goodsId" key that getExtra reads back, so the two keys must stay
     * equal.
     */
    public static void luanchActivity(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, IntegralShopDetailActivity.class);
        intent.putExtra("goodsId",goodsId);
        activity.startActivity(intent);
    }

    String  goodsId="";
    ImageView integral_shop_detail_goods_img;
    TextView integral_shop_detail_goods_name,integral_shop_detail_goods_score,
    integral_shop_detail_goods_price,integral_shop_detail_goods_desc,integral_shop_detail_goods_sum,
    integral_shop_detail_goods_submit;
    BaseTitleBar titleBar;
    AddExchangeDialog addExchangeDialog;

    /**
     * Starts false, so the submit button does nothing until setData has seen positive stock.
     */
    boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop_detail);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    public void initView() {
        super.initView();
        integral_shop_detail_goods_img = get(R.id.integral_shop_detail_goods_img);
        integral_shop_detail_goods_name = get(R.id.integral_shop_detail_goods_name);
        integral_shop_detail_goods_score = get(R.id.integral_shop_detail_goods_score);
        integral_shop_detail_goods_price = get(R.id.integral_shop_detail_goods_price);
        integral_shop_detail_goods_desc = get(R.id.integral_shop_detail_goods_desc);
        integral_shop_detail_goods_sum = get(R.id.integral_shop_detail_goods_sum);
        integral_shop_detail_goods_submit = get(R.id.integral_shop_detail_goods_submit);
        addExchangeDialog = new AddExchangeDialog(this,this);
    }

    /**
     * Sets the image height to 0.5625 of the screen width, a 16:9 box. On a 1080-pixel-wide
     * screen, 1080 × 0.5625 = 607.5, which the cast cuts to 607. The cast of the layout params
     * assumes the view's parent is a LinearLayout.
     */
    private void initWindowgoodsImg( ImageView imageView){
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        DisplayMetrics d = getResources().getDisplayMetrics();
        ll.height = (int) (d.widthPixels * 0.5625);
        imageView.setLayoutParams(ll);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(IntegralGoodsInfo goodsInfo){
        // titleBar is set only by initTitleBar, so this relies on that having run first.
        titleBar.setTitleText(goodsInfo.getGoods_name());
        integral_shop_detail_goods_name.setText(goodsInfo.getGoods_name());
        integral_shop_detail_goods_score.setText(goodsInfo.getScore()+"积分");
        // setFlags replaces every existing paint flag with just strike-through and anti-aliasing,
        // so the list price is drawn crossed out.
        integral_shop_detail_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        integral_shop_detail_goods_price.setText("￥"+goodsInfo.getPrice());
        integral_shop_detail_goods_desc.setText(goodsInfo.getRemark());
        integral_shop_detail_goods_sum.setText("兑换量："+goodsInfo.getGoodsNumber());
        // Stock must be an empty string or a decimal integer, because Integer.valueOf throws on
        // anything else. Empty, "0" or a negative value closes exchange and uses text_gary for the
        // button. A value such as "5" opens it and uses text_org.
        if(goodsInfo.getGoodsNumber().equals("")||
                (Integer.valueOf(goodsInfo.getGoodsNumber())) <= 0){
            flag = false;
            integral_shop_detail_goods_submit.setBackground(ContextCompat.getDrawable(this,R.color.text_gary));
        }else {
            flag = true;
            integral_shop_detail_goods_submit.setBackground(ContextCompat.getDrawable(this,R.color.text_org));
        }
        UiUtil.setAvatarFix(integral_shop_detail_goods_img,
        "https://shop.example/platform/" + goodsInfo.getGoods_image(), R.drawable.integral_error
        );
        initWindowgoodsImg(integral_shop_detail_goods_img);
    }


    @Override
    public void initData() {
        super.initData();
        // goodsId comes from getExtra, so that must run before this.
        getPresenter().queryGoodsInfo(goodsId);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.integral_shop_detail_goods_submit});
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
        titleBar.setTitleText("商品详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.integral_shop_detail_goods_submit:
                JLog.e(flag+"");
                // A click opens the dialog only while flag is true, then clears it, so a second
                // tap does not call show again until cancel or the presenter sets it back.
                if(flag){
                    addExchangeDialog.show();
                    flag = false;
                }
                break;
        }
    }

    @Override
    public void cancel() {
        JUtils.Toast("取消兑换");
        if(addExchangeDialog!=null){
            addExchangeDialog.dismiss();
            // Reopening flag lets the submit button show the dialog again.
            flag = true;
        }
    }

    @Override
    public void sure(String count) {
        // Only an empty string or the exact text "0" is refused here. Any other count, such as
        // "3", reaches the presenter as the raw string, but only while flag is false, as it is
        // while the dialog opened by onClick is still up.
        if(count.length() <= 0){
            JUtils.Toast("请输入兑换数量");
        }else if(count.equals("0")){
            JUtils.Toast("数量必须大于0");
        }else if(!flag){
            addExchangeDialog.dismiss();
            getPresenter().goodsExchange(goodsId,count);

        }
    }
}
