/*
 * Presenter bound to DrawerNavigationMenuFragment through the framework's Presenter base; it
 * declares no fields.
 */
package com.lorvotix.wl.fragment;

import android.graphics.Bitmap;

import com.pelronex.frame.bijection.Presenter;

public class DrawerNavigationMenuPresenter extends Presenter<DrawerNavigationMenuFragment> {

    private void createQRCode(String content, Bitmap bitmap) {
    }
}
