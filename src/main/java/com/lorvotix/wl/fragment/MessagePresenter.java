package com.lorvotix.wl.fragment;

import com.pelronex.frame.bijection.Presenter;

/**
 * Empty presenter. MessageFragment gets only the base Presenter behaviour.
 */
public class MessagePresenter extends Presenter<MessageFragment> {
	
}
