/*
 * Empty presenter for the rules screen, adding nothing to Presenter.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;

public class IntegralRuleActivityPresenter extends Presenter<IntegralRuleActivity>  {



}
