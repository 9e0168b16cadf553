package com.lorvotix.wl.dialog;

import android.content.Context;

import com.lorvotix.wl.R;

/**
 * Claims: how to report a loss, with the service line that the call button dials.
 */
public class InsuranceLiPeiDialog extends InsuranceInfoDialog {

    public InsuranceLiPeiDialog(Context context) {
        super(context, R.string.views_ins_lipei_title, R.string.views_ins_lipei_content);
    }
}
