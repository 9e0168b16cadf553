/*
 * Empty presenter bound to the product information screen, adding no behaviour.
 */
package com.lorvotix.wl.activity.insurance;

import com.pelronex.frame.bijection.Presenter;

public class InsuranceMenuZhongAnPresenter extends Presenter<InsuranceMenuZhongAnActivity> {

}
