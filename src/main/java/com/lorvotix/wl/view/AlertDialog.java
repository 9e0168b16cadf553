/*
 * Builds and at once shows a dialog that draws a QR code for a URL, after first fetching the
 * user's avatar. The constructor picks one of two button layouts from the type string, then starts
 * loadLogoThenQRCode. Its listener passes the URL, the avatar or null, the chosen share button and
 * the image view to QRCodeUtil.createQRCode.
 */
package com.lorvotix.wl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.TransportTrackingWebActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.QRCodeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AlertDialog {

    Context context;
    android.app.AlertDialog dialog;
    TextView ad_title;
    RelativeLayout ll_content;
    RelativeLayout llyt_rl;
    public final Button btn_share;
    public final Button btn_share2;
    public final Button btn_share3;
    public final ImageView imageView;
    public Bitmap bitmap;

    public AlertDialog(final Context context, final String webUrl, String type,
                       final String orderId) {
        this.context = context;
        // The dialog is shown before the content is set: the platform AlertDialog installs its own
        // layout when first shown, and that would replace a layout set earlier.
        dialog = new android.app.AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_qr_layout);
        ad_title = (TextView) window.findViewById(R.id.ad_title);
        btn_share = (Button) window.findViewById(R.id.btn_share);
        btn_share2 = (Button) window.findViewById(R.id.btn_share2);
        btn_share3 = (Button) window.findViewById(R.id.btn_share3);
        ll_content = (RelativeLayout) window.findViewById(R.id.ll_content);
        llyt_rl = (RelativeLayout) window.findViewById(R.id.llyt_rl);
        // 生成二维码显示
        imageView = (ImageView) window.findViewById(R.id.iv_qr_result);
        imageView.setPadding(20, 20, 20, 20);

        // Both share buttons start disabled; only the one that matches the type is later handed to
        // QRCodeUtil together with the image view.
        btn_share.setEnabled(false);
        btn_share2.setEnabled(false);
        // type must not be null. In this branch the context must be an Activity, because the third
        // button casts it to open the tracking page with the same URL and order id.
        if (type.equals("MyGoodsSourceActivity")) {
            ad_title.setText("分享物流跟踪的二维码");
            btn_share.setVisibility(View.GONE);
            llyt_rl.setVisibility(View.VISIBLE);
            // The user's avatar loads off the main thread; the code is drawn once it is loaded or
            // has failed.
            loadLogoThenQRCode(webUrl, btn_share2, type);

            btn_share3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransportTrackingWebActivity
                            .luanchActivity((Activity) context, webUrl, orderId);
                }
            });
        } else {
            btn_share.setVisibility(View.VISIBLE);
            llyt_rl.setVisibility(View.GONE);
            loadLogoThenQRCode(webUrl, btn_share, type);
        }
    }

    private void loadLogoThenQRCode(final String webUrl, final Button share, final String type) {
        // getUser() must be non-null here, because its image name is read directly to build the
        // avatar address.
        ImageLoader.getInstance().loadImage(
                "https://media.example/platform/"
                        + UserManager.newInstance().getUser().getUser_image(),
                new SimpleImageLoadingListener() {
                    // Keeps the avatar in the public bitmap field. The code is drawn unless the
                    // URL is empty and an avatar did load; with a non-empty URL it is drawn
                    // whether or not the avatar arrived.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        bitmap = loadedImage;
                        if (!TextUtils.isEmpty(webUrl) || bitmap == null) {
                            QRCodeUtil.createQRCode(webUrl, bitmap, share, imageView, context, type);
                        }
                    }

                    // A failed load reuses onLoadingComplete with a null bitmap, so bitmap is
                    // reset to null and drawing still runs when the URL is non-empty.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoadingComplete(imageUri, view, null);
                    }
                });
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The constructor already shows the dialog, so this only redisplays it after dismiss.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
