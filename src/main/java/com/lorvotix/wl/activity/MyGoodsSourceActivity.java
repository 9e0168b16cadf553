/*
 * Shows the user's goods-source list through its presenter, loading on start and supporting
 * pull-to-refresh and load-more. In onCreate it subscribes to RxBus EventBusEntity events:
 * "orderCancel" with a real position removes that row, and "ConfirmFregihtFresh" with data "1"
 * reloads the list; onDestroy unsubscribes. The title bar's right button opens the order history.
 * The QR sharing flow relies on call order: showQRDialog stores the URL and creates the dialog,
 * then share_QR closes the dialog and opens the share panel with that URL and a bitmap. Share
 * results are shown as toasts by umShareListener.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.view.AlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MyGoodsSourceActivityPresenter.class)
public class MyGoodsSourceActivity extends BeamListActivity<MyGoodsSourceActivityPresenter, GoodsSourceItem> {


    public String share_url="";
    boolean flag=false;
    /**
     * Platforms offered in the share panel, in display order.
     */
    static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,  SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
    };

    private AlertDialog qr_dialog;


    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, MyGoodsSourceActivity.class);
        activity.startActivity(intent);
    }

    Subscription subscribe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is kept in a field so onDestroy can end it; without that the activity
        // would keep receiving events after it is destroyed.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity object) {
                        // A position of -1 means no row to remove, so it is skipped.
                        if(object.getMsg().equals("orderCancel")&&object.getPosition()!=-1){
                            ((MyGoodsSourceActivityPresenter)getPresenter()).getAdapter().remove(object.getPosition());
                        }
                        if (object.getMsg().equals("ConfirmFregihtFresh") && object.getData().equals("1")){
                            getPresenter().onRefresh();
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscribe is assigned in onCreate, so it is set by the time onDestroy runs.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
    @Override
    public void initView() {
        super.initView();
    }



    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row uses MyGoodsSourceViewHolder, which gets this activity to call back into.
        return new MyGoodsSourceViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();
        // Triggers the first load as soon as the data setup runs.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MyGoodsSourceActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("我的货源");
        titleBar.setRightText("历史订单");
        titleBar.setRightVisible(true);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }



    @Override
    public void onClick(View v) {
        // Registered only as the title bar's right-side listener, so any click here opens the
        // order history.
        OrderHistoryActivity.luanchActivity(this);
    }

    public void showQRDialog(String url, String orderId) {
        // share_url is kept because share_QR reads it later; if share_QR runs first, the target
        // URL is "".
        qr_dialog = new AlertDialog(this,url, "MyGoodsSourceActivity", orderId);
        share_url=url;
    }
    /**
     * Clearing the field makes repeated calls do nothing.
     */
    public void dismissDialog(){
        if(qr_dialog!=null){
            qr_dialog.dismiss();
            qr_dialog=null;
        }
    }

    public void share_QR(Bitmap bitmap) {
        dismissDialog();

        // The dialog is closed first so the share panel is not opened behind it.
        new ShareAction(this).setDisplayList(displaylist)
                .withText("车好找货好配，物流轻松不再累")
                .withTitle("龙易配物流跟踪")
                .withTargetUrl(share_url)
                .withMedia(new UMImage(this,bitmap))
                .setListenerList(umShareListener)
                .open();

    }

    /**
     * Maps the platform to a toast per callback; WEIXIN_CIRCLE, WEIXIN and QZONE get fixed texts,
     * and any other platform, such as QQ, gets its enum name followed by the generic text.
     */
    UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            JLog.e(platform+"分享成功啦");
            if (platform.toString().equals("WEIXIN_CIRCLE")) {

                JUtils.Toast("微信朋友圈分享成功");
            }else if (platform.toString().equals("WEIXIN")){
                JUtils.Toast("微信分享成功");
            }else if (platform.toString().equals("QZONE")){
                JUtils.Toast("QQ空间分享成功");
            }else{
                JUtils.Toast(platform+"分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
                JLog.e(platform+"分享失败啦");
                if (platform.toString().equals("WEIXIN_CIRCLE")) {

                    JUtils.Toast("微信朋友圈分享失败");
                }else if (platform.toString().equals("WEIXIN")){
                    JUtils.Toast("微信分享失败");
                }else if (platform.toString().equals("QZONE")){
                    JUtils.Toast("QQ空间分享失败");
                }else{
                    JUtils.Toast(platform+"分享失败");
                }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            JLog.e(platform+"分享取消了");
                if (platform.toString().equals("WEIXIN_CIRCLE")) {

                    JUtils.Toast("微信朋友圈分享取消");
                }else if (platform.toString().equals("WEIXIN")){
                    JUtils.Toast("微信分享取消");
                }else if (platform.toString().equals("QZONE")){
                    JUtils.Toast("QQ空间分享取消");
                }else{
                    JUtils.Toast(platform+"分享取消");
                }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so results from the platform screens it opened
        // reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
