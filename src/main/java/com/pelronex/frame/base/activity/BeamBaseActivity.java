/*
 * Activity base that installs its own FrameLayout as the window content during preCreatePresenter,
 * and then places each layout given to setContentView inside that frame. Setting a layout by
 * resource or by view runs getExtra, then initView, initData and setListener, which subclasses
 * override. View lookups by id are cached in mViews. Selecting the toolbar home item finishes the
 * activity.
 */
package com.pelronex.frame.base.activity;

import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelronex.frame.Bean;
import com.pelronex.frame.bijection.BeamAppCompatActivity;
import com.pelronex.frame.bijection.Presenter;
import com.pelronex.frame.delegage.ViewExpansionDelegate;

/**
 * @Description: Base activity that hosts the layout in its own content frame and caches view lookups
 */
public abstract class BeamBaseActivity<T extends Presenter> extends BeamAppCompatActivity<T> implements View.OnClickListener {
    private         ViewExpansionDelegate mDelegate;
    private FrameLayout mContent;
    private FrameLayout mContentParent;
    protected final SparseArray<View> mViews = new SparseArray<>();


    /**
     * mContent is created here, so the setContentView overrides below, which all add to mContent,
     * must not run before this hook.
     */
    @Override
    public void preCreatePresenter() {
        super.preCreatePresenter();
        initViewTree();

    }

    private void initViewTree() {
        // This is the platform content frame, looked up before mContent is placed into it.
        mContentParent = (FrameLayout) findViewById(android.R.id.content);
        mContent = new FrameLayout(this);
        // This calls super because this class's one-argument override would try to add mContent to
        // itself.
        super.setContentView(mContent);
    }

    public FrameLayout getParentView() {
        return mContentParent;
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating against mContent with attachToRoot false lets the root's layout attributes
        // resolve as FrameLayout params without attaching the view yet.
        setContentView(getLayoutInflater().inflate(layoutResID, mContent, false));
    }


    public void init() {
        initView();
        initData();
        setListener();
    }

    public void getExtra() {

    }

    public void initView() {

    }

    public void initData() {

    }

    public void setListener() {

    }

    @Override
    public void setContentView(View view) {
          // The two-argument override adds to mContent rather than replacing the window content,
          // and only this one-argument path runs getExtra and init.
          setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
          getExtra();
         init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContent.addView(view, params);
    }

    public void onSetToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and reports the item as handled; every other item is left to
        // the superclass.
        boolean isSuperConsumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                isSuperConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isSuperConsumed;
    }

    public ViewExpansionDelegate createViewExpansionDelegate() {
        return Bean.createViewExpansionDelegate(this);
    }

    /**
     * The delegate is created on first access and reused after that.
     */
    public final ViewExpansionDelegate getExpansion() {
        if (mDelegate == null) {
            mDelegate = createViewExpansionDelegate();
        }
        return mDelegate;
    }

    protected final < E extends View > E get(View view, @IdRes int id) {
        return (E) view.findViewById(id);
    }

    protected final < E extends View > E get(@IdRes int id) {
        // A null result from findViewById is also stored, but the null check means the lookup is
        // repeated on the next call.
        E     view  = (E) mViews.get(id);
        if (view == null) {
            view = (E) findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    protected void setOnClickListener(View.OnClickListener listener,
        int... ids) {
        if (ids != null) {
            for (int id : ids) {
                get(id).setOnClickListener(listener);
            }
        }
    }

    protected void setOnClickListener(View.OnClickListener listener,
        View... views) {
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(listener);
            }
        }
    }
}
