/*
 * Presenter bound to InputCompanyNameAdressActivity, with no behaviour of its own.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;

public class InputCompnayNameAdressPresenter extends Presenter<InputCompanyNameAdressActivity> {

}
