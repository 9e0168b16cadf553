/*
 * Presenter bound to MessageAllActivity, adding nothing to its base class.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;

public class MessageAllActivityPresenter extends Presenter<MessageAllActivity> {
}
