/*
 * Empty presenter for the lottery screen, adding nothing to Presenter.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;

public class IntegralLuckDrawActivityPresenter extends Presenter<IntegralLuckDrawActivity>  {



}
