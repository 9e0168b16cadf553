package com.pelronex.frame.bijection;

import android.os.Bundle;

/**
 * Presenter bound to one view (activity or fragment). The view creates it from its
 * {@link RequiresPresenter} and forwards its lifecycle to the protected hooks.
 */
public class Presenter<V> {
    private V view;

    public final V getView() {
        return view;
    }

    protected void onCreate(V view, Bundle savedState) {
    }

    /** After the view has its content. */
    protected void onCreateView(V view) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    /**
     * Creates the presenter that the view's class names (a plain Presenter when none), binds it and
     * runs onCreate.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Presenter> P create(Object view, Bundle savedState) {
        RequiresPresenter requires = view.getClass().getAnnotation(RequiresPresenter.class);
        Presenter presenter;
        try {
            presenter = (requires == null ? Presenter.class : requires.value()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Presenter of " + view.getClass().getName() + " can't be created", e);
        }
        presenter.view = view;
        presenter.onCreate(view, savedState);
        return (P) presenter;
    }

    public final void dispatchCreateView() {
        onCreateView(view);
    }

    public final void dispatchResume() {
        onResume();
    }

    public final void dispatchPause() {
        onPause();
    }

    public final void dispatchDestroy() {
        onDestroy();
    }
}
