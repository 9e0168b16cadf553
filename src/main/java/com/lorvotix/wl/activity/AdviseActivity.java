/*
 * Screen for sending a complaint or suggestion. A tap on the submit button trims the typed text,
 * stops with a toast when nothing is left, and otherwise passes the text to the presenter's
 * submit.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

/**
 * 投诉建议: the opinion typed here is sent by AdviseActivityPresenter.submit.
 */
@RequiresPresenter(AdviseActivityPresenter.class)
public class AdviseActivity extends BeamToolBarActivity<AdviseActivityPresenter> {
    private EditText et_opinion;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AdviseActivity.class));
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("投诉建议");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
    }

    @Override
    public void initView() {
        super.initView();
        // onClick reads this field, so it has to be bound before any click can arrive.
        et_opinion = get(R.id.et_opinion);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        // Trimming comes first, so input made only of spaces counts as empty: "   " becomes "" and
        // gets the toast instead of being sent.
        String opinion = et_opinion.getText().toString().trim();
        if (TextUtils.isEmpty(opinion)) {
            JUtils.Toast("请输入您的意见或建议");
            return;
        }
        getPresenter().submit(opinion);
    }
}
