/*
 * Builds a bottom action sheet in code: a full-width column of blue option buttons with a red
 * cancel button below them. Builder writes its settings straight onto a new instance, and show
 * adds it under the tag "actionSheet". An option tap first clears isCancel, reports its index and
 * dismisses. Every way of closing then ends in onDismiss, which tells the listener whether an
 * option closed the sheet.
 */
package com.lorvotix.wl.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * An action sheet at the bottom of the screen: a column of buttons and, apart, a cancel button.
 * The listener hears which button was tapped (by index) and, when it closes, whether it was
 * cancelled. Built with createBuilder(...)....show().
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {

    public interface IDialogCallBack {
        void onDismiss(DialogFragment dialogFragment, boolean isCancel);

        void onOtherButtonClick(DialogFragment dialogFragment, int index);
    }

    private String cancelTitle;
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private IDialogCallBack listener;
    /**
     * Stays true unless an option was tapped, so back, an outside tap or the cancel button all
     * report a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.selectorDialog);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp of padding, e.g. 24 px at density 3; the same value separates the cancel button
        // from the options.
        int pad = (int) (8 * density);
        root.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            // The index is fixed per button, so the callback gets the title's position in
            // otherTitles.
            root.addView(button(otherTitles[i], Color.parseColor("#1E88E5"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancel = false;
                    // isCancel is cleared before the listener runs and dismiss follows, so
                    // onDismiss reports false for this tap.
                    if (listener != null) listener.onOtherButtonClick(DialogFragment.this, index);
                    dismiss();
                }
            }), params(density, 1));
        }
        root.addView(button(cancelTitle, Color.parseColor("#E53935"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), params(density, pad));
        dialog.setContentView(root);
        // False unless the builder enabled it, so outside taps do nothing by default.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    private TextView button(String title, int color, View.OnClickListener l) {
        TextView tv = new TextView(getActivity());
        tv.setText(title);
        tv.setTextColor(color);
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(l);
        return tv;
    }

    private LinearLayout.LayoutParams params(float density, int topMargin) {
        // Each button is 48 dp high; the options sit 1 px apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        lp.topMargin = topMargin;
        return lp;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for every close, so a listener gets onDismiss after any onOtherButtonClick.
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final DialogFragment fragment = new DialogFragment();

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            // The cancel title defaults to the platform's cancel string until setCancelButtonTitle
            // replaces it.
            fragment.cancelTitle = context.getString(android.R.string.cancel);
        }

        public Builder setCancelButtonTitle(int resId) {
            fragment.cancelTitle = context.getString(resId);
            return this;
        }

        /**
         * Titles are kept as given and in order; their indices are what onOtherButtonClick
         * reports.
         */
        public Builder setOtherButtonTitles(String... titles) {
            fragment.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            fragment.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(IDialogCallBack listener) {
            fragment.listener = listener;
            return this;
        }

        public DialogFragment show() {
            // Returns the shown fragment so the caller can dismiss it later.
            fragment.show(fragmentManager, "actionSheet");
            return fragment;
        }
    }
}
