/*
 * Empty presenter that the order manager activity requires through its annotation.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;

public class HuoZhuOrderManagerPresenter extends Presenter<HuoZhuOrderManagerActivity> {

}
