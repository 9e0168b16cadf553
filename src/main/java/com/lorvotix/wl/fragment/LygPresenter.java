/*
 * An empty presenter that binds LygFragment to the presenter framework.
 */
package com.lorvotix.wl.fragment;

import com.pelronex.frame.bijection.Presenter;

public class LygPresenter extends Presenter<LygFragment> {
	
}
