/*
 * Creates its presenter in onCreate through Presenter.create, which reads the class's
 * RequiresPresenter, and forwards resume, pause and destroy to it. The view is inflated from
 * getLayout() without being attached to the container. onViewCreated runs the three init hooks and
 * only then tells the presenter that the view exists.
 */
package com.pelronex.frame.base.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelronex.frame.bijection.Presenter;

/**
 * Fragment that owns the presenter named by its RequiresPresenter. Its view is getLayout(); once
 * made, initView(), initData() and setListener() run, then the presenter's onCreateView.
 */
public abstract class BeamFragment<T extends Presenter> extends Fragment {
    private T presenter;

    protected abstract int getLayout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view exists, so the presenter's onCreate runs while the fragment has no
        // layout yet.
        presenter = Presenter.create(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        setListener();
        presenter.dispatchCreateView();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void setListener() {
    }

    public T getPresenter() {
        return presenter;
    }

    protected final <E extends View> E get(@IdRes int id) {
        // Unchecked cast to the caller's type. It works only after onCreateView, when getView()
        // returns the inflated layout.
        return (E) getView().findViewById(id);
    }

    protected void setOnClickListener(View.OnClickListener listener, int... ids) {
        // A null array sets no listeners.
        if (ids != null) {
            for (int id : ids) {
                get(id).setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.dispatchPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispatchDestroy();
    }
}
