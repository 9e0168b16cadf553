package com.lorvotix.wl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A sheet that drops down under the filter menu over a dimmed backdrop. Its first child is the
 * sheet; it starts hidden. A tap on the backdrop, outside the sheet, hides it and tells the cancel
 * listener.
 */
public class ActionSheetLayout extends FrameLayout {

    public interface OnCancelListener {
        void onCancel();
    }

    private OnCancelListener onCancelListener;

    public ActionSheetLayout(Context context) {
        this(context, null);
    }

    public ActionSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#80000000"));
        setVisibility(GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        View sheet = getChildAt(0);
        if (sheet != null && sheet.getHeight() > 0) {
            sheet.setTranslationY(-sheet.getHeight());
            sheet.animate().translationY(0).setDuration(200).start();
        }
    }

    public void hide() {
        View sheet = getChildAt(0);
        if (sheet != null) {
            sheet.animate().cancel();
            sheet.setTranslationY(0);
        }
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View sheet = getChildAt(0);
        boolean onSheet = sheet != null && event.getY() < sheet.getBottom() && event.getY() >= sheet.getTop();
        if (event.getAction() == MotionEvent.ACTION_UP && !onSheet) {
            hide();
            if (onCancelListener != null) onCancelListener.onCancel();
        }
        return true;
    }
}
