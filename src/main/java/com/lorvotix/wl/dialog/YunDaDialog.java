/*
 * Shows a screen-sized dialog with an optional title and an image loaded from a path joined to a
 * fixed base URL. Both constructors store their arguments before calling initalize, which reads
 * them. The title view is written only when a non-empty title was given, so the one-argument form
 * keeps the layout's own text. The close icon dismisses the dialog, as does a touch outside it.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.util.UiUtil;

public class YunDaDialog extends Dialog {

    private Context context;
    private String url = "";
    /**
     * Defaults to empty so that the one-argument constructor leaves the layout's title untouched.
     */
    private String titile = "";

    public YunDaDialog(Context context, String url) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.url = url;
        initalize();
        this.setCanceledOnTouchOutside(true);
    }

    public YunDaDialog(Context context, String url, String titile) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.url = url;
        this.titile = titile;
        initalize();
        this.setCanceledOnTouchOutside(true);
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_yd_layout, null);
        setContentView(view);
        if (!titile.equals("")) {
            TextView yd_title = (TextView) view.findViewById(R.id.yd_title);
            yd_title.setText(titile);
        }
        ImageView iv = (ImageView) view.findViewById(R.id.iv_yd_result);
        // url is appended as-is to the base address, so it is taken as a path relative to it;
        // UiUtil.setAvatarFix does the loading into the view.
        UiUtil.setAvatarFix(iv, "https://www.platform.example/app_platform/" + url);
        ImageView close = (ImageView) view.findViewById(R.id.yd_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunDaDialog.this.dismiss();
            }
        });
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 x 1920 screen this gives 918 x 1344 pixels; the int cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.85); // 宽度设置为屏幕的0.85
        lp.height = (int) (d.heightPixels * 0.7);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
