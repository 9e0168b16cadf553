/*
 * Shows a cancelable insurance notice whose title and text come from string resources, with the
 * service number shown and a button that opens the dialer on it; either button then closes the
 * dialog.
 */
package com.lorvotix.wl.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * An insurance notice (title and text) with the service line that the call button dials.
 */
public class InsuranceInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * String resource ids, resolved when the content view is made.
     */
    private final int title, content;

    public InsuranceInfoDialog(Context context, int title, int content) {
        super(context, true);
        this.title = title;
        this.content = content;
    }

    @Override
    public View initContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_views_ins_info, null);
        ((TextView) view.findViewById(R.id.ins_info_title)).setText(title);
        ((TextView) view.findViewById(R.id.ins_info_content)).setText(content);
        ((TextView) view.findViewById(R.id.ins_info_phone)).setText(R.string.views_ins_phone);
        view.findViewById(R.id.ins_info_call).setOnClickListener(this);
        view.findViewById(R.id.ins_info_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ins_info_call) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getContext().getString(R.string.views_ins_phone)));
            // Needed when the context is not an activity; ACTION_DIAL only fills in the number and
            // does not place the call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        // Runs for both buttons, so a call tap also closes the notice.
        dismiss();
    }
}
