/*
 * Static screen under a toolbar titled "Points rules". onCreate inflates activity_integral_rule,
 * and the other lifecycle hooks only call their base versions. luanchActivity opens it with no
 * extras, and its presenter holds no state.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;

@RequiresPresenter(IntegralRuleActivityPresenter.class)
public class IntegralRuleActivity extends BeamToolBarActivity<IntegralRuleActivityPresenter> {



    public static void luanchActivity(Activity mcontext) {
        Intent intent = new Intent(mcontext, IntegralRuleActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All the content comes from this layout. The screen loads no data.
        setContentView(R.layout.activity_integral_rule);

    }


    @Override
    public void getExtra() {
        super.getExtra();


    }

    @Override
    public void initView() {
        super.initView();

    }
    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initTitleBar(BeamToolBarActivity<IntegralRuleActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("积分规则");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }
}
