package com.lorvotix.wl.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a layout. Subclasses wire the content in initView and initEvent; it is shown
 * next to an anchor by showBashOfAnchor with a LayoutGravity and an offset.
 */
public abstract class CommonPopupWindow extends PopupWindow {
    /** The popup itself, for the listeners of subclasses. */
    protected CommonPopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, true);
        mInstance = this;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /** Places the popup at the anchor as the gravity's bits say, moved further by xOff and yOff. */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] offset = layoutGravity.getOffset(anchor, content.getMeasuredWidth(), content.getMeasuredHeight());
        showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
    }

    /** Where the popup goes against its anchor: an OR of the bits below. */
    public static class LayoutGravity {
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;
        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /** Offsets from the anchor's bottom-left corner, where showAsDropDown puts the popup. */
        int[] getOffset(View anchor, int width, int height) {
            int aw = anchor.getWidth(), ah = anchor.getHeight();
            int x = 0, y = 0;
            if ((layoutGravity & ALIGN_RIGHT) != 0) x = aw - width;
            if ((layoutGravity & TO_LEFT) != 0) x = -width;
            if ((layoutGravity & TO_RIGHT) != 0) x = aw;
            if ((layoutGravity & CENTER_HORI) != 0) x = (aw - width) / 2;
            if ((layoutGravity & ALIGN_ABOVE) != 0) y = -ah;
            if ((layoutGravity & ALIGN_BOTTOM) != 0) y = -height;
            if ((layoutGravity & TO_ABOVE) != 0) y = -ah - height;
            if ((layoutGravity & CENTER_VERT) != 0) y = -(ah + height) / 2;
            return new int[]{x, y};
        }
    }
}
