/*
 * Shows the goods posting of an order as a share card, shares that card as an image and offers a
 * red packet after a successful share. The order id comes from the launching Intent and is read
 * again wherever a request needs it. initData asks the presenter to push a message and to load
 * share info. The presenter fills the card through setData and sets flag, so the share button
 * either shares at once or reloads first.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.ShareInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

@RequiresPresenter(DeliveryGoodsActivityPresenter.class)
public class DeliveryGoodsActivity extends BeamToolBarActivity<DeliveryGoodsActivityPresenter> {

    private TextView share_tel;
    private TextView share_address_send;
    private TextView share_address_rec;

    private TextView share_type;
    private TextView share_name;
    private TextView share_time;
    /**
     * Targets offered on the share board.
     */
    static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
    };
    /**
     * Each callback toasts a per-target message; only onResult goes on to ask for this order's red
     * packet.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            JLog.e(platform.toString() + "分享成功啦");
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享成功");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享成功");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享成功");
            } else {
                JUtils.Toast(platform + "分享成功");
            }
            //当分享成功之后,查询红包标记
            getPresenter().queryRedBagInfo(getIntent().getStringExtra("orderId"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            JLog.e(platform + "分享失败啦");
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享失败");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享失败");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享失败");
            } else {
                JUtils.Toast(platform + "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            JLog.e(platform + "分享取消了");

            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享取消");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享取消");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享取消");
            } else {
                JUtils.Toast(platform + "分享取消");
            }
        }
    };

    /**
     * Stores the order id as the "orderId" extra, which every order-id read on this screen uses.
     */
    public static void luanchActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, DeliveryGoodsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
    }

    /**
     * Type 0 shows the packet with the amount below three blank lines and makes it tappable, so
     * onClick can hide it; any other type hides it. For example, number "5" with type 0 shows
     * "5元".
     */
    public void setRedBag(String number, int type) {
        RelativeLayout rl_red_bag = (RelativeLayout) get(R.id.rl_red_bag);
        if (type == 0) {
            rl_red_bag.setVisibility(View.VISIBLE);
            TextView tv_red_bag = (TextView) get(R.id.tv_red_bag);
            tv_red_bag.setText("\n\n\n" + number + "元");
            rl_red_bag.setOnClickListener(this);
        } else {
            rl_red_bag.setVisibility(View.GONE);
        }
    }

    /**
     * Writes into views bound in initView. Empty addresses, weight, car size or car model show
     * "不限". The phone goes through charAtString type 1 and the addresses through type 2. The raw
     * order date is used when shareDateDis returns an empty string.
     */
    public void setData(ShareInfo si) {
        if (si == null) {
            JUtils.Toast("获取分享信息失败");
        } else {
            share_tel.setText("找车 " + charAtString(si.getSend_tel(), 1));
            share_address_send.setText(si.getSend_address().equals("")?"不限":charAtString(si.getSend_address(),2));
            share_address_rec.setText(si.getReceive_address().equals("")?"不限":charAtString(si.getReceive_address(),2));

            share_type.setText((si.getWeight().equals("") ? "不限" : si.getWeight())+ " / " + (si.getCar_size().equals("") ? "不限" : si.getCar_size()) + " / " +(si.getCar_model().equals("") ? "不限" : si.getCar_model()));
            share_name.setText("联系人：" + si.getSend_name());
            share_time.setText("以上信息发布于" + (LhjUtlis.shareDateDis(si.getOrder_data()).equals("") ? si.getOrder_data() : LhjUtlis.shareDateDis(si.getOrder_data())) + "\n" + "货源详情请在“快运通”APP内查看");
        }
    }

    /**
     * Type 1 copies every character and adds a space after the third and seventh, so "13812345678"
     * gives "138 1234 5678". Other types drop each '省', '市' and '-'. Type 2 first shortens the
     * listed region names and removes "全市" and "特别行政区", so "广西壮族自治区-南宁市" gives "广西南宁".
     */
    public String charAtString(String str, int type) {
        StringBuffer sb = new StringBuffer();
        if(type == 2){
            str = str.replace("全市", "").replace("广西壮族自治区", "广西").replace("宁夏回族自治区", "宁夏").replace("新疆维吾尔自治区", "新疆").replace("特别行政区", "")
                    .replace("西藏自治区", "西藏").replace("内蒙古自治区", "内蒙古");
        }
        for (int i = 0; i < str.length(); i++) {
            if(type == 1){
                sb.append(str.charAt(i));
                if (i == 2)
                    sb.append(" ");
                else if (i == 6)
                    sb.append(" ");
            } else{
                String s = String.valueOf(str.charAt(i));
                if(!s.equals("省") && !s.equals("市") && !s.equals("-")){
                    sb.append(str.charAt(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Binds the card views that setData writes to and routes the three buttons to onClick.
     */
    @Override
    public void initView() {
        super.initView();
        share_tel = (TextView) get(R.id.share_tel);
        share_address_send = (TextView) get(R.id.share_address_send);
        share_address_rec = (TextView) get(R.id.share_address_rec);
        share_type = (TextView) get(R.id.share_type);
        share_name = (TextView) get(R.id.share_name);
        share_time = (TextView) get(R.id.share_time);

        get(R.id.tv_goods_detail).setOnClickListener(this);
        get(R.id.tv_continue).setOnClickListener(this);
        get(R.id.tv_share).setOnClickListener(this);
    }

    /**
     * Type "1" makes this first load silent: it shows no error toast and opens no share board.
     */
    @Override
    public void initData() {
        super.initData();
        //调用发货记录推送消息
        getPresenter().sendMsg(getIntent().getStringExtra("orderId"));
        //查询货源信息
        getPresenter().queryGoodsInfo(getIntent().getStringExtra("orderId"), "1");
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("发货");
    }

    /**
     * Captures the scroll view holding the card as a bitmap for the share board.
     */
    public void share_goodsInfo() {
        ScrollView sv = (ScrollView) get(R.id.share_sl);
        Bitmap bitmapByView = LhjUtlis.getBitmapByView(sv);
        share_QR2(bitmapByView);
    }

    /**
     * Written by the presenter: true after share info has loaded, false after a failed or
     * unparsable query.
     */
    boolean flag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_detail:
                GoodsDetailActivity.luanchActivity(this, getIntent().getStringExtra("orderId"), 1);
                break;

            case R.id.tv_continue:
                finish();
                break;

            // Without loaded data, the tap reloads with type "2", whose success path calls
            // share_goodsInfo, so one tap still ends at the share board.
            case R.id.tv_share:
                //判断若出错,再次从网上获取
                if (!flag)
                    getPresenter().queryGoodsInfo(getIntent().getStringExtra("orderId"), "2");
                else
                    share_goodsInfo();
                break;
            // Only setRedBag type 0 attaches this listener; a tap dismisses the packet.
            case R.id.rl_red_bag:
                if (get(R.id.rl_red_bag).getVisibility() == View.VISIBLE) {
                    get(R.id.rl_red_bag).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Outcomes come back through umShareListener.
     */
    public void share_QR2(Bitmap bitmap) {

        new ShareAction(this).setDisplayList(displaylist)
                .withText("")
                .withTitle("")
                .withMedia(new UMImage(this, bitmap))
                .setListenerList(umShareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this result to report back to umShareListener after the user returns
        // from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the stored "openid" user parameter when the screen goes away.
        SPHelp.setUserParam("openid", "");
    }
}
