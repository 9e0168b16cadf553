/*
 * Shows the details of one waybill and its transport agreement for a given order id.
 * luanchActivity passes the id as the "orderId" extra, getExtra reads it, and initData hands it to
 * the presenter's queryGoodsInfo. The presenter calls setData on success, which fills the text
 * fields, loads the licence image and then reveals the WebView with a bundled HTML page. setData
 * also keeps the licence image path in url, so tapping the image opens it in a YunDaDialog, or
 * shows a toast while the path is still empty.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.YunDaDialog;
import com.lorvotix.wl.model.VoucherInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.UiUtil;

/**
 * Binds this screen to WaybillDetialActivityPresenter, which getPresenter returns in initData.
 */
@RequiresPresenter(WaybillDetialActivityPresenter.class)
public class WaybillDetailActivity extends BeamToolBarActivity<WaybillDetialActivityPresenter> {

    /**
     * Set from the intent in getExtra. initData passes it unchanged into the request URL, so it
     * must be read before the query starts.
     */
    private String mOrderId;
    ////////////view start//////////////
    private TextView
            way_bill_detail_orderNo,
            way_bill_detail_time,
            way_bill_detail_money,
            way_bill_detail_send_address,
            way_bill_detail_receipt_address,
            way_bill_detail_pinming,
            way_bill_detail_weight,
            way_bill_detail_company_name,
            way_bill_detail_company_tel,
            way_bill_detail_company_address,
            way_bill_detail_driver_name,
            way_bill_detail_driver_tel,
            way_bill_detail_driver_no,
            way_bill_detail_driver_sfz;
    private ImageView
            way_bill_detail_company_sfz;
    private WebView way_bill_detail_xieyi;
    /**
     * Starts empty and is filled only by setData. onClick treats empty as "no image yet" and
     * refuses to open the dialog.
     */
    String url="";

    ////////////view end//////////////

    public static void luanchActivity(Activity activity, String orderId) {
        // The id travels under the "orderId" key, which getExtra must read with the same spelling.
        Intent intent = new Intent(activity, WaybillDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_bill_detail);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mOrderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
        way_bill_detail_orderNo = get(R.id.way_bill_detail_orderNo);
        way_bill_detail_time = get(R.id.way_bill_detail_time);
        way_bill_detail_money = get(R.id.way_bill_detail_money);
        way_bill_detail_send_address = get(R.id.way_bill_detail_send_address);
        way_bill_detail_receipt_address = get(R.id.way_bill_detail_receipt_address);
        way_bill_detail_pinming = get(R.id.way_bill_detail_pinming);
        way_bill_detail_weight = get(R.id.way_bill_detail_weight);
        way_bill_detail_company_name = get(R.id.way_bill_detail_company_name);
        way_bill_detail_company_tel = get(R.id.way_bill_detail_company_tel);
        way_bill_detail_company_address = get(R.id.way_bill_detail_company_address);
        way_bill_detail_company_sfz = get(R.id.way_bill_detail_company_sfz);
        way_bill_detail_driver_name = get(R.id.way_bill_detail_driver_name);
        way_bill_detail_driver_tel = get(R.id.way_bill_detail_driver_tel);
        way_bill_detail_driver_no = get(R.id.way_bill_detail_driver_no);
        way_bill_detail_driver_sfz = get(R.id.way_bill_detail_driver_sfz);
        way_bill_detail_xieyi = get(R.id.way_bill_detail_xieyi);

        // Hidden until setData runs, so the agreement page never appears before the waybill data
        // has arrived.
        way_bill_detail_xieyi.setVisibility(View.GONE);
        WebSettings webSettings = way_bill_detail_xieyi.getSettings();
        // JavaScript is turned on before any page is loaded. The asset page loaded in setData runs
        // with these settings.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);//缩小内容以适应屏幕宽度
        webSettings.setUseWideViewPort(true);//将网页的大小适配手机的屏幕
    }

    public void setData(VoucherInfo orderInfo) {
        way_bill_detail_orderNo.setText("运单号：" + orderInfo.getOrder_no());
        way_bill_detail_time.setText("下单时间：" + orderInfo.getOrder_data());
        // An empty fee shows as "0.00元". Any other value is shown raw with 元 appended, e.g. "12.5"
        // becomes "12.5元".
        way_bill_detail_money.setText(orderInfo.getInfo_fee().equals("") ? "0.00元" : orderInfo.getInfo_fee() + "元");
        way_bill_detail_send_address.setText(orderInfo.getSend_address());
        way_bill_detail_receipt_address.setText(orderInfo.getReceive_address());
        way_bill_detail_pinming.setText(orderInfo.getGoods_type());
        // An empty weight shows as "0.00吨". A non-empty weight is shown exactly as received, with
        // no unit added.
        way_bill_detail_weight.setText(orderInfo.getWeight().equals("") ? "0.00吨" : orderInfo.getWeight());
        way_bill_detail_company_name.setText(orderInfo.getCompany_user_name());
        way_bill_detail_company_tel.setText(orderInfo.getUser_no());
        way_bill_detail_company_address.setText(orderInfo.getAddress());
        // The thumbnail is loaded from the site root joined with the server's relative licence
        // path.
        UiUtil.setImage(way_bill_detail_company_sfz, "https://www.freight.example/platform/" + orderInfo.getLicense_img());
        // Stores the relative path without the host prefix. This is the form passed to the dialog
        // on click.
        url=orderInfo.getLicense_img();
        way_bill_detail_driver_name.setText(orderInfo.getUser_name());
        way_bill_detail_driver_tel.setText(orderInfo.getMobile_tel());
        way_bill_detail_driver_no.setText(orderInfo.getCar_no());
        way_bill_detail_driver_sfz.setText(orderInfo.getId_card());

        way_bill_detail_xieyi.setVisibility(View.VISIBLE);
        // Loads the agreement text from the app's bundled assets rather than from the server,
        // after the view has been made visible.
        way_bill_detail_xieyi.loadUrl( "file:///android_asset/pingzhengxieyi.html");
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the network request; the screen stays unfilled until the presenter calls setData.
        getPresenter().queryGoodsInfo(mOrderId);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the licence image is registered, so onClick handles just that one id.
        setOnClickListener(this, new int[]{R.id.way_bill_detail_company_sfz});
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("示例电子运输协议");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.way_bill_detail_company_sfz:
                // Guards against a tap before setData has stored a path, or a reply whose licence
                // path was empty.
                if(url.equals("")){
                    JUtils.Toast("图片地址异常");
                   return;
                }
                // The dialog receives the stored relative path, not the host-prefixed URL used for
                // the thumbnail.
                YunDaDialog ydd = new YunDaDialog(WaybillDetailActivity.this, url, "营业执照");
                ydd.show();
                break;
        }
    }

}
