/*
 * Adds no members to the base Presenter.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;

public class BankCameraShowResultActivityPresenter extends Presenter<BankCameraShowResultActivity> {
}
