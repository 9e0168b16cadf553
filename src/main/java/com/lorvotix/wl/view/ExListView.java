package com.lorvotix.wl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list that shows every row at full height inside a scrolling page: rows are added with addView
 * and stack vertically.
 */
public class ExListView extends LinearLayout {

    public ExListView(Context context) {
        this(context, null);
    }

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
