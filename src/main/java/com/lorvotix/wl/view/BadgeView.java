/*
 * A TextView styled once in its constructor as a badge. Callers set the count as ordinary text.
 */
package com.lorvotix.wl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red round badge with a white count.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E53935"));
        // Rounded corners on a GradientDrawable are capped at half the view's height, so this
        // large radius rounds the ends fully and a wider badge becomes a pill.
        bg.setCornerRadius(100);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4 dp converted to pixels, for example 12 px at density 3; only left and right padding,
        // so longer counts widen the badge.
        int p = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(p, 0, p, 0);
    }
}
