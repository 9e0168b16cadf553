package com.pelronex.frame.base.activity;

import com.pelronex.frame.bijection.Presenter;

/**
 * Presenter of a {@link BeamDataActivity}; it hands its data to the view's setData.
 */
public class BeamDataActivityPresenter<V extends BeamDataActivity, M> extends Presenter<V> {
}
