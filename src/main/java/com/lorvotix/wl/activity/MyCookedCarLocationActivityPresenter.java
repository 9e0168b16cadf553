/*
 * Presenter bound to the location screen, adding no behaviour of its own.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;

public class MyCookedCarLocationActivityPresenter extends Presenter<MyCookedCarLocationActivity> {
}
