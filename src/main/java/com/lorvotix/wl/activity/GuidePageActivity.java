/*
 * Shows a short guide of plain colored pages and, when its button is tapped, records that the
 * guide was seen and moves on to login. The pager adapter makes each page on demand as a bare View
 * filled with one color from PAGES, and removes it when the pager lets it go. luanchActivity
 * finishes the calling activity, so pressing back in the guide does not return to it.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvotix.wl.R;
import com.lorvotix.wl.util.SPUtil;

/**
 * The first-use guide that LuanchActivity opens: a few pages to swipe through; its button records that
 * the guide was seen (UserManager.appIsFirstUsed reads it) and leads to the login screen.
 */
public class GuidePageActivity extends Activity implements View.OnClickListener {
    /**
     * One entry per page: the page count and each page's background both come from here, so adding
     * a color adds a page.
     */
    private static final int[] PAGES = {R.color.colorPrimary, R.color.colorAccent, R.color.text_org};

    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuidePageActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ((ViewPager) findViewById(R.id.vp_guide)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as its key, so an identity
                // comparison is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(GuidePageActivity.this);
                page.setBackgroundResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing each page the pager discards keeps the container from holding every
                // page made while swiping.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.btn_guide_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is stored before moving on, so it is set even if the login screen is left
        // without logging in.
        SPUtil.setUserParam("appIsFirstUsed", true);
        LoginActivity.luanchActivity(this);
    }
}
