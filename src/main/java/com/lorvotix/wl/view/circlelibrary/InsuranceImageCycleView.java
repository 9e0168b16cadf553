/*
 * Builds a ViewPager with a bottom strip that holds a name label and one dot per picture, and
 * drives it from setImageResources. That method copies the names and image keys, rebuilds the dots
 * and installs a fresh adapter, which asks the listener to draw each picture and to report taps.
 * onPageSelected and showPage keep the label and dots in step with the current page. A main-thread
 * Handler reposts the next runnable every CYCLE_DELAY milliseconds to advance the page, and the
 * cycling flag lets a detached view resume turning when it is attached again.
 */
package com.lorvotix.wl.view.circlelibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A banner that cycles through pictures on its own every few seconds, with the current picture's
 * name and a row of dots along the bottom. Each picture is given as an Integer that the listener
 * turns into an image; a tap tells the listener which one. In CYCLE_VIEW_THREE_SCALE the
 * neighbours show at the sides, scaled down.
 */
public class InsuranceImageCycleView extends FrameLayout {

    public enum CYCLE_T {
        CYCLE_VIEW_NORMAL, CYCLE_VIEW_THREE_SCALE
    }

    public interface ImageCycleViewListener {
        void displayImage(Integer imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private static final long CYCLE_DELAY = 3000;
    private final ViewPager pager;
    private final LinearLayout bottom;
    private final TextView nameView;
    private final LinearLayout dots;
    /**
     * Bound to the main looper, so page turns run on the UI thread whichever thread calls
     * startImageCycle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Integer> images = new ArrayList<>();
    private ImageCycleViewListener listener;
    private CYCLE_T cycleT = CYCLE_T.CYCLE_VIEW_NORMAL;
    private boolean defaultImage;
    /**
     * Records that cycling was asked for, so onAttachedToWindow can restart it after
     * onDetachedFromWindow removed the pending runnable.
     */
    private boolean cycling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last: with 3 images, page 2 goes to (2 + 1) % 3 =
            // 0. With zero or one image it only reschedules itself, so it starts turning once more
            // images are set.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public InsuranceImageCycleView(Context context) {
        this(context, null);
    }

    public InsuranceImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(Color.parseColor("#66000000"));
        int p = dp(6);
        bottom.setPadding(p, p / 2, p, p / 2);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        bottom.addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bottom.addView(dots);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private int dp(int v) {
        // Scales by display density and truncates toward zero; for example, 6 at density 1.5 gives
        // 9 pixels.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setCycle_T(CYCLE_T t) {
        cycleT = t;
    }

    /** Whether a grey placeholder shows behind each picture until it is drawn. */
    public void setDefaultImage(boolean defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void hideBottom(boolean hide) {
        bottom.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setImageResources(ArrayList<String> imageNameList, ArrayList<String> imageDescList,
                                  ArrayList<Integer> urlList, ImageCycleViewListener listener) {
        this.listener = listener;
        names.clear();
        // The names and keys are copied into the view's own lists, so later changes to the
        // caller's lists do not reach the view. The names list may be shorter than the images
        // list.
        names.addAll(imageNameList);
        images.clear();
        images.addAll(urlList);
        dots.removeAllViews();
        // One dot per image, each 6 dp square with a 4 dp left gap; showPage gives them their
        // colour.
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(4);
            dots.addView(dot, lp);
        }
        // The mode is checked only here, so setCycle_T must be called before this method. Turning
        // off clipping lets the neighbouring pages draw inside the pager's 40 dp side padding.
        if (cycleT == CYCLE_T.CYCLE_VIEW_THREE_SCALE) {
            pager.setClipToPadding(false);
            setClipChildren(false);
            pager.setPadding(dp(40), 0, dp(40), 0);
            pager.setPageMargin(dp(8));
            pager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // The page in the middle sits at paddingLeft / client width.
                    float centre = (float) pager.getPaddingLeft() / Math.max(1, pager.getWidth() - 2 * pager.getPaddingLeft());
                    page.setScaleY(1f - Math.min(1f, Math.abs(position - centre)) * 0.15f);
                }
            });
        }
        pager.setAdapter(new Adapter());
        // Setting an adapter does not fire onPageSelected for the first page, so the label and
        // dots for page 0 are set here.
        showPage(0);
    }

    private void showPage(int position) {
        // Guards against a names list shorter than the images; in that case the label keeps its
        // previous text.
        if (position < names.size()) nameView.setText(names.get(position));
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval drawable every time: white for the current page and
            // half-transparent white for the rest.
            d.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dots.getChildAt(i).setBackground(d);
        }
    }

    /** Starts, or restarts, the automatic turning of pages. */
    public void startImageCycle() {
        // Removing first keeps at most one pending runnable, so repeated calls do not speed up the
        // cycle.
        handler.removeCallbacks(next);
        cycling = true;
        handler.postDelayed(next, CYCLE_DELAY);
    }

    /** Stops the automatic turning of pages. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posted runnable while off screen but leaves cycling set, so reattachment
        // restarts it.
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) startImageCycle();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The grey background is set before the listener draws, so it shows until an image
            // covers it.
            if (defaultImage) iv.setBackgroundColor(Color.parseColor("#E0E0E0"));
            if (listener != null) listener.displayImage(images.get(position), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the page is made, so a tap reports the index of that
                    // page.
                    if (listener != null) listener.onImageClick(position, v);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
