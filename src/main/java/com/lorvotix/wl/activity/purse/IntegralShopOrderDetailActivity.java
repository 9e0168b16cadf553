/*
 * Shows one exchange order: the goods it was for and either its delivery tracking or its coupon
 * code. The order id comes in as an intent extra, initData asks the presenter for the record, and
 * setData fills the views from the reply. setData picks the visible panel from exchangeType and
 * the waybill fields. For a product order exactly one of the state text and the tracking web view
 * ends up showing. Any other order shows only the coupon panel.
 */
package com.lorvotix.wl.activity.purse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.ExchangeRecord;
import com.lorvotix.wl.util.UiUtil;
import com.lorvotix.wl.view.ProgressWebView;

@RequiresPresenter(IntegralShopOrderDetailActivityPresenter.class)
public class IntegralShopOrderDetailActivity extends BeamToolBarActivity<IntegralShopOrderDetailActivityPresenter> {


    /**
     * Stores the id under "orderId", the key getExtra reads back.
     */
    public static void luanchActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, IntegralShopOrderDetailActivity.class);
        intent.putExtra("orderId",orderId);
        activity.startActivity(intent);
    }
    String orderId = "";
    ImageView integral_shop_order_detail_goods_img;
    TextView integral_shop_order_detail_goods_name,integral_shop_order_detail_goods_score,integral_shop_order_detail_goods_price,integral_shop_order_detail_goods_sum;
    LinearLayout integral_shop_order_detail_coupon;
    TextView integral_shop_order_detail_coupon_code,integral_shop_order_detail_coupon_desc;

    TextView integral_shop_order_detail_state;
    private ProgressWebView integral_order_webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop_order_detail);
    }





    @Override
    public void getExtra() {
        super.getExtra();
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
        integral_shop_order_detail_goods_img = get(R.id.integral_shop_order_detail_goods_img);
        integral_shop_order_detail_goods_name = get(R.id.integral_shop_order_detail_goods_name);
        integral_shop_order_detail_goods_score = get(R.id.integral_shop_order_detail_goods_score);
        integral_shop_order_detail_goods_price = get(R.id.integral_shop_order_detail_goods_price);

        integral_shop_order_detail_goods_sum = get(R.id.integral_shop_order_detail_goods_sum);

        integral_shop_order_detail_coupon = get(R.id.integral_shop_order_detail_coupon);
        integral_shop_order_detail_coupon_code = get(R.id.integral_shop_order_detail_coupon_code);
        integral_shop_order_detail_coupon_desc = get(R.id.integral_shop_order_detail_coupon_desc);

        integral_shop_order_detail_state = get(R.id.integral_shop_order_detail_state);

        integral_order_webView = get(R.id.integral_order_webView);
        WebSettings webSettings = integral_order_webView.getSettings();
        // JavaScript is enabled for the tracking page loaded in setData. Overview mode plus a wide
        // viewport make that page zoom out to fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }



    /**
     * Same 16:9 sizing as the goods detail screen: a 720-pixel-wide screen gives 720 × 0.5625 =
     * 405 pixels of height. The parent must be a LinearLayout for the cast to work.
     */
    private void initWindowgoodsImg( ImageView imageView){
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        DisplayMetrics d = getResources().getDisplayMetrics();
        ll.height = (int) (d.widthPixels * 0.5625);
        imageView.setLayoutParams(ll);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(ExchangeRecord goodsInfo){
        integral_shop_order_detail_goods_name.setText(goodsInfo.getGoods_name());
        integral_shop_order_detail_goods_score.setText(goodsInfo.getScore()+"积分");
        // setFlags drops any other paint flags, so the price is drawn struck through and
        // anti-aliased.
        integral_shop_order_detail_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        integral_shop_order_detail_goods_price.setText("￥"+goodsInfo.getPrice());
        integral_shop_order_detail_goods_sum.setText("兑换量："+goodsInfo.getGoodsNumber());

        UiUtil.setAvatarFix(integral_shop_order_detail_goods_img,
                "https://shop.example/platform/" + goodsInfo.getGoods_image(), R.drawable.integral_error
        );
        initWindowgoodsImg(integral_shop_order_detail_goods_img);

        // exchangeType must be non-null. "1" marks a product order, and any other value is handled
        // as a coupon order.
        if(goodsInfo.getExchangeType().equals("1")){//产品
            integral_shop_order_detail_coupon.setVisibility(View.GONE);
            // Waybill type is checked first. With no type, the wait message shows even if a number
            // exists. With a type but no number, the contact message shows. Only both together
            // load tracking.
            if(goodsInfo.getWaybillType() == null || goodsInfo.getWaybillType().equals("") ){
                integral_order_webView.setVisibility(View.GONE);
                integral_shop_order_detail_state.setVisibility(View.VISIBLE);
                integral_shop_order_detail_state.setText("未及时发货，请耐心等待...");
            }else if(goodsInfo.getWaybillNumber() == null || goodsInfo.getWaybillNumber().equals("") ){
                integral_order_webView.setVisibility(View.GONE);
                integral_shop_order_detail_state.setVisibility(View.VISIBLE);
                integral_shop_order_detail_state.setText("运单号有误，请联系客服...");
            }else{
                integral_shop_order_detail_state.setVisibility(View.GONE);
                integral_order_webView.setVisibility(View.VISIBLE);
                // The waybill type and number go into the type and postid query parameters exactly
                // as stored.
                integral_order_webView.loadUrl("http://m.kuaidi100.com/index_all.html?type="+goodsInfo.getWaybillType()+"&postid="+goodsInfo.getWaybillNumber());
            }

        }else{
            // A coupon order hides the state text and the web view, and shows the exchange code
            // with the record's remark.
            integral_shop_order_detail_state.setVisibility(View.GONE);
            integral_shop_order_detail_coupon.setVisibility(View.VISIBLE);

            integral_shop_order_detail_coupon_code.setText(goodsInfo.getExchangeCode());
            integral_shop_order_detail_coupon_desc.setText(goodsInfo.getRemark());
            integral_order_webView.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        super.initData();
        // orderId from getExtra is sent as the presenter's excProductId.
        getPresenter().queryGoodsOrderInfo(orderId);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        // Unlike the goods detail screen, the title bar is not kept, so this title stays fixed.
        titleBar.setTitleText("订单详情");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
