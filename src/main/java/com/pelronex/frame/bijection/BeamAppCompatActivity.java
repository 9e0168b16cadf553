/*
 * Creates its presenter in onCreate and forwards its lifecycle to it. The view-created call waits
 * for onPostCreate, and resume, pause and destroy follow the activity's own callbacks after the
 * super call.
 */
package com.pelronex.frame.bijection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that owns the presenter named by its {@link RequiresPresenter} and forwards its
 * lifecycle to it.
 */
public class BeamAppCompatActivity<T extends Presenter> extends AppCompatActivity {
    private T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses override this hook to set up anything the presenter's onCreate reads.
        preCreatePresenter();
        presenter = Presenter.create(this, savedInstanceState);
    }

    /** Runs before the presenter is created. */
    public void preCreatePresenter() {
    }

    public T getPresenter() {
        return presenter;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate comes after onCreate has finished, so the content set there exists when the
        // presenter's onCreateView runs.
        presenter.dispatchCreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.dispatchPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispatchDestroy();
    }
}
