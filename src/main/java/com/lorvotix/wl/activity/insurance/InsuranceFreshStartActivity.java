/*
 * Reuses the whole purchase screen of InsuranceStartActivity and changes only the title and the
 * set of forms. Its own presenter loads the order, and forms() supplies two fresh-goods forms, so
 * the parent hides its third tab.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.fragment.insurance.InsuranceRenBaoFreshFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceZhongAnFreshFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Insurance for fresh goods: the same screen as InsuranceStartActivity with the two fresh forms;
 * the order's data reaches them as "FreshInsSuccess".
 */
@RequiresPresenter(InsuranceFreshStartPresenter.class)
public class InsuranceFreshStartActivity extends InsuranceStartActivity {

    public static void luanchActivity(Activity act) {
        act.startActivity(new Intent(act, InsuranceFreshStartActivity.class));
    }

    /**
     * With "oid" set, the parent's initData asks the presenter to load that order.
     */
    public static void luanchActivity(Activity act, String oid) {
        act.startActivity(new Intent(act, InsuranceFreshStartActivity.class).putExtra("oid", oid));
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("生鲜保险");
    }

    @Override
    protected List<Fragment> forms() {
        List<Fragment> list = new ArrayList<>();
        list.add(new InsuranceRenBaoFreshFragment());
        list.add(new InsuranceZhongAnFreshFragment());
        return list;
    }
}
