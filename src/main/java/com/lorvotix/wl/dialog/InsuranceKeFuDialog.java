package com.lorvotix.wl.dialog;

import android.content.Context;

import com.lorvotix.wl.R;

/**
 * Insurance customer service: its hours and the line that the call button dials.
 */
public class InsuranceKeFuDialog extends InsuranceInfoDialog {

    public InsuranceKeFuDialog(Context context) {
        super(context, R.string.views_ins_kefu_title, R.string.views_ins_kefu_content);
    }
}
