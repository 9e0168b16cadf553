/*
 * Wraps each content view in the activity_title_bar layout. It builds a BaseTitleBar around that
 * layout's Toolbar, lets the subclass configure it through initTitleBar, sets the toolbar as the
 * support action bar, and passes the wrapper on to BeamBaseActivity. BaseTitleBar fills the
 * toolbar with the layout from getDefaultTitleBarLayout and exposes its back, title and right
 * views; clicking the back view finishes the activity. setUserTitle does nothing before a content
 * view is set, because mTitleBar is still null then.
 */
package com.pelronex.frame.base.activity;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.frame.R;
import com.pelronex.frame.bijection.Presenter;

/**
 * @Description: activity with toolbar
 */
public abstract class BeamToolBarActivity<T extends Presenter> extends BeamBaseActivity<T> {
    protected BaseTitleBar mTitleBar;

    @Override
    public void setContentView(View view) {
        // Replaces the base version, but the wrapper still reaches it through super in
        // initContent, so getExtra and init run once, after the title bar is built.
        initContent(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // It is inflated with no parent, so the root's XML layout params are dropped and the
        // MATCH_PARENT params added in initContent size it instead.
        View inflate = getLayoutInflater().inflate(layoutResID, null);
        initContent(inflate);

    }

    private void initContent(View view) {
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_title_bar, null);
        Toolbar   toolBar   = (Toolbar) viewGroup.findViewById(R.id.toolbar);
        mTitleBar = new
                BaseTitleBar(this, toolBar);
        // The subclass configures the title bar before getExtra and initView run in the base
        // class, so values read there are not yet available.
        initTitleBar(mTitleBar);
        setSupportActionBar(toolBar);
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The base one-argument setContentView adds the wrapper to the content frame, then runs
        // getExtra and init.
        super.setContentView(viewGroup);
    }


    public void setTitleBarGone() {
        // This throws if called before any content view is set, since mTitleBar is only created in
        // initContent.
        mTitleBar.toolView.setVisibility(View.GONE);
    }

    public void setTitleBarVisible() {
        mTitleBar.toolView.setVisibility(View.VISIBLE);
    }

    /***
     * Layout used for the title bar; override to supply a different one.
     * @return layout resource id
     */
    public int getDefaultTitleBarLayout() {
        return R.layout.layout_title;
    }


    public void setUserTitle(int res) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(res);
        }
    }

    public void setUserTitle(String str) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(str);
        }
    }

    public abstract void initTitleBar(BaseTitleBar titleBar);


    public class BaseTitleBar {
        public ViewGroup toolView;
        public View      left;
        public View      center;
        public View      right;
        public View      centerHit;
        private View.OnClickListener rightListener;
        private View.OnClickListener listener;

        /**
         * getDefaultTitleBarLayout resolves on the outer activity, so a subclass override decides
         * which layout fills the toolbar.
         */
        public BaseTitleBar(Context context, ViewGroup sToolView) {
            this.toolView = sToolView;
            resetTitleLayoutView(LayoutInflater.from(context).inflate(getDefaultTitleBarLayout(), null));
        }

        private void initTitleBar(View v) {
            left = v.findViewById(R.id.tv_back);
            center = v.findViewById(R.id.tv_title);
            right = v.findViewById(R.id.btn_right);
            // A layout without tv_back gets no back handling.
            if (left != null) {
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

        public void setTitleBarGone() {
            toolView.setVisibility(View.GONE);
        }

        public void setTitleText(String title) {
            // A null or blank string leaves the current text unchanged; the int overload has no
            // such check.
            if (title != null && !title.trim().equals("")) {
                if (center != null && center instanceof TextView)
                    ((TextView) center).setText(title);
                // centerHit is never assigned in this class, so it only receives text if other
                // code sets the public field.
                if (centerHit != null && centerHit instanceof TextView)
                    ((TextView) centerHit).setText(title);

            }
        }

        public void setTitleText(int title) {
            if (center != null && center instanceof TextView)
                ((TextView) center).setText(title);
            if (centerHit != null && centerHit instanceof TextView)
                ((TextView) centerHit).setText(title);
        }

        public void setRightText(String right) {
            if (right != null && !right.trim().equals("") && this.right != null && this.right instanceof TextView) {
                ((TextView) this.right).setText(right);
            }
        }

        public void setLeftVisible(boolean visible) {
            if (left != null) {
                // INVISIBLE rather than GONE keeps the view's space, so the title does not shift.
                left.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public void setRightVisible(boolean visible) {
            if (right != null) {
                right.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        public void resetTitleLayoutView(View view) {
            // Replaces whatever the toolbar held and rebinds left, center and right to the new
            // layout; any of them missing from it become null.
            toolView.removeAllViews();
            toolView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            initTitleBar(view);
        }

        /***
         * 设置右侧按钮点击事件
         * @param l
         */
        public void setOnRightClickListener(View.OnClickListener l) {
            this.rightListener = l;
            // This throws when the current layout has no btn_right view.
            right.setOnClickListener(l);
        }
    }
}
