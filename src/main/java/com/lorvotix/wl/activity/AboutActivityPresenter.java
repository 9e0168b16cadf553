/*
 * Empty presenter that binds AboutActivity to the framework and holds no logic.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;

public class AboutActivityPresenter extends Presenter<AboutActivity> {
}
