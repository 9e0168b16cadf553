/*
 * Hosts CitySelectView to pick a province, city or district and returns the pick to whoever
 * started it. The two static launchers build the same intent, carrying "city" and "type", from an
 * activity or from a fragment, so the result reaches that caller under its own request code.
 * initView passes the type to the view and registers this activity as its callback. Each pick sets
 * RESULT_OK with the chosen City under "city" and finishes.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.Presenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.view.CitySelectView;

/**
 * The city picker: province, city and district through CitySelectView. The pick (or an empty City
 * for "全国") comes back as the "city" result extra under the caller's request code; "type" is
 * handed to the view, which echoes it.
 */
public class CitySelectActivity extends BeamToolBarActivity<Presenter> implements CitySelectView.ICallBack {

    public static void luanchActivity(Activity activity, City city, int requestCode, int type) {
        activity.startActivityForResult(intent(activity, city, type), requestCode);
    }

    public static void luanchActivity(Fragment fragment, City city, int requestCode, int type) {
        // The fragment version sends the result to the fragment's onActivityResult. The fragment
        // must be attached, so that getActivity gives a context for the intent.
        fragment.startActivityForResult(intent(fragment.getActivity(), city, type), requestCode);
    }

    private static Intent intent(Activity activity, City city, int type) {
        Intent intent = new Intent(activity, CitySelectActivity.class);
        intent.putExtra("city", city);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("选择城市");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
    }

    @Override
    public void initView() {
        super.initView();
        CitySelectView view = (CitySelectView) get(R.id.city_select);
        // The type falls back to 0 when the intent has no "type" extra.
        view.init(getIntent().getIntExtra("type", 0));
        view.setCallBack(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCitySelect(City city, int type, TextView[] tvs) {
        // Only the City goes back; the view's TextViews are not used here. finish hands control to
        // the caller's onActivityResult with the request code it chose.
        setResult(RESULT_OK, new Intent().putExtra("city", city));
        finish();
    }

    @Override
    public void onAllCity(int type) {
        // The whole country is sent as an empty City through the same path, so the caller still
        // gets RESULT_OK. It has to tell this case from a real pick by the City's empty fields.
        // tvs is null here, which onCitySelect never reads.
        onCitySelect(new City(), type, null);
    }
}
