/*
 * Shows one promotion image chosen by the "huodong_no" extra, with a back button that closes the
 * screen.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * The insurance menu's activity page: the promotion of banner number 1 to 3 ("huodong_no").
 */
public class InsuranceHuodongActivity extends Activity implements View.OnClickListener {
    /**
     * Banner images in order: banner number n shows PAGES[n - 1].
     */
    private static final int[] PAGES = {R.drawable.insurance_banner1, R.drawable.insurance_banner2, R.drawable.insurance_banner3};

    public static void luanchActivity(Activity act, int no) {
        act.startActivity(new Intent(act, InsuranceHuodongActivity.class).putExtra("huodong_no", no));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_huodong);
        // Defaults to 1, the first banner, when no number is passed. Only the values 1 to 3 have
        // an entry in PAGES.
        int no = getIntent().getIntExtra("huodong_no", 1);
        ((TextView) findViewById(R.id.tv_title)).setText("活动详情");
        ((ImageView) findViewById(R.id.ins_huodong_iv)).setImageResource(PAGES[no - 1]);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
