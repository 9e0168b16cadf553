package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lorvotix.wl.R;

/**
 * A centred dialog whose content a subclass makes in initContentView, called when the dialog is
 * first shown. cancelable says whether back and a tap outside close it.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(Context context, boolean cancelable) {
        super(context, R.style.selectorDialog);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public abstract View initContentView(LayoutInflater inflater);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView(LayoutInflater.from(getContext())));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setAttributes(lp);
    }
}
