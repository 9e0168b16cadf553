/*
 * Shows an information screen for one insurance product, chosen by a string key carried in the
 * launching Intent, and passes that same key to the application form when its button is tapped.
 * luanchActivity puts the key under "ins_type". getExtra copies it into ins_type, and initTitleBar
 * keeps the title bar. initView reads both to choose the title, logo and texts, and which one of
 * six detail sections stays visible, so it depends on getExtra and initTitleBar having run before
 * it. An unrecognised key makes the screen show an error toast and close.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

/**
 * Binds the presenter declared alongside, which adds no behaviour; all logic of this screen sits
 * in the activity itself.
 */
@RequiresPresenter(InsuranceMenuZhongAnPresenter.class)
public class InsuranceMenuZhongAnActivity extends BeamToolBarActivity<InsuranceMenuZhongAnPresenter> {
    /**
     * Product key; it starts as the empty string until getExtra replaces it with the Intent extra,
     * and is then compared against the six known keys.
     */
    String ins_type = "";

    /**
     * The caller's type becomes the "ins_type" extra that getExtra reads back, so it must be one
     * of the strings tested in initView or the screen closes at once.
     */
    public static void luanchActivity(Activity activity, String type) {

        Intent intent = new Intent(activity, InsuranceMenuZhongAnActivity.class);
        intent.putExtra("ins_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insturance_menu_zhong_an);

    }

    @Override
    public void getExtra() {
        super.getExtra();
        ins_type = getIntent().getStringExtra("ins_type");
    }

    /**
     * Kept from initTitleBar so initView can set a per-product title; it stays null until
     * initTitleBar has run.
     */
    BaseTitleBar titleBar;

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        // The views are looked up as locals on each initView call; only the branch below decides
        // their content and visibility.
        ImageView ins_menu_za_iv = get(R.id.ins_menu_za_iv);
        TextView ins_menu_za_tv = get(R.id.ins_menu_za_tv);
        TextView ins_menu_za_tv2 = get(R.id.ins_menu_za_tv2);
        TextView ins_menu_za_tv3 = get(R.id.ins_menu_za_tv3);
        RelativeLayout ins_menu_za_view_idg = get(R.id.ins_menu_za_view_idg);
        RelativeLayout ins_menu_za_view_ify = get(R.id.ins_menu_za_view_ify);
        RelativeLayout ins_menu_za_view_igm = get(R.id.ins_menu_za_view_igm);
        RelativeLayout ins_menu_za_view_ied = get(R.id.ins_menu_za_view_ied);
        RelativeLayout ins_menu_za_view_ifd = get(R.id.ins_menu_za_view_ifd);
        RelativeLayout ins_menu_za_view_ifd_single = get(R.id.ins_menu_za_view_ifd_single);


        // Each branch sets the title, logo and text lines, then makes exactly one of the six
        // sections VISIBLE and the other five GONE, e.g. "menu_freight_duty" leaves only
        // ins_menu_za_view_ifd showing. Only the "menu_driving" branch fills the third text line;
        // every other branch hides it.
        if (ins_type.equals("menu_driving")) {
            titleBar.setTitleText("驾乘险");
            ins_menu_za_iv.setImageResource(R.drawable.ins_driving_logo);
            ins_menu_za_tv.setText("乘驾人员意外险");
            ins_menu_za_tv2.setText("驾驶或乘坐货车人员");
            ins_menu_za_tv3.setText("意外身故、残疾、烧伤、意外医疗费用保障");
            ins_menu_za_view_idg.setVisibility(View.VISIBLE);
            ins_menu_za_view_ify.setVisibility(View.GONE);
            ins_menu_za_view_igm.setVisibility(View.GONE);
            ins_menu_za_view_ied.setVisibility(View.GONE);
            ins_menu_za_view_ifd.setVisibility(View.GONE);
            ins_menu_za_view_ifd_single.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_freight_year")) {
            titleBar.setTitleText("货物运输险");
            ins_menu_za_iv.setImageResource(R.drawable.ins_freight_year_logo);
            ins_menu_za_tv.setText("货物运输险、一次购买全年无忧");
            ins_menu_za_tv2.setText("多种方案，灵活定制");
            ins_menu_za_tv3.setVisibility(View.GONE);
            ins_menu_za_view_idg.setVisibility(View.GONE);
            ins_menu_za_view_ify.setVisibility(View.VISIBLE);
            ins_menu_za_view_igm.setVisibility(View.GONE);
            ins_menu_za_view_ied.setVisibility(View.GONE);
            ins_menu_za_view_ifd.setVisibility(View.GONE);
            ins_menu_za_view_ifd_single.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_freight_duty")) {
            titleBar.setTitleText("物流责任险");
            // The freight-year logo is reused for both logistics-liability variants below.
            ins_menu_za_iv.setImageResource(R.drawable.ins_freight_year_logo);
            ins_menu_za_tv.setText("物流责任险、一次购买全年无忧");
            ins_menu_za_tv2.setText("多种方案，灵活定制");
            ins_menu_za_tv3.setVisibility(View.GONE);
            ins_menu_za_view_idg.setVisibility(View.GONE);
            ins_menu_za_view_ify.setVisibility(View.GONE);
            ins_menu_za_view_igm.setVisibility(View.GONE);
            ins_menu_za_view_ied.setVisibility(View.GONE);
            ins_menu_za_view_ifd.setVisibility(View.VISIBLE);
            ins_menu_za_view_ifd_single.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_freight_duty_single")) {
            titleBar.setTitleText("物流责任险(按车年单)");
            ins_menu_za_iv.setImageResource(R.drawable.ins_freight_year_logo);
            ins_menu_za_tv.setText("物流责任险(按车收费年单)、一次购买全年无忧");
            ins_menu_za_tv2.setText("多种方案，灵活定制");
            ins_menu_za_tv3.setVisibility(View.GONE);
            ins_menu_za_view_idg.setVisibility(View.GONE);
            ins_menu_za_view_ify.setVisibility(View.GONE);
            ins_menu_za_view_igm.setVisibility(View.GONE);
            ins_menu_za_view_ied.setVisibility(View.GONE);
            ins_menu_za_view_ifd.setVisibility(View.GONE);
            ins_menu_za_view_ifd_single.setVisibility(View.VISIBLE);
        } else if (ins_type.equals("menu_group_mishap")) {
            titleBar.setTitleText("团体意外险");
            ins_menu_za_iv.setImageResource(R.drawable.ins_group_mishap_logo);
            ins_menu_za_tv.setText("团体意外险");
            ins_menu_za_tv2.setText("意外医疗100%比例赔付、无免赔");
            ins_menu_za_tv3.setVisibility(View.GONE);
            ins_menu_za_view_idg.setVisibility(View.GONE);
            ins_menu_za_view_ify.setVisibility(View.GONE);
            ins_menu_za_view_igm.setVisibility(View.VISIBLE);
            ins_menu_za_view_ied.setVisibility(View.GONE);
            ins_menu_za_view_ifd.setVisibility(View.GONE);
            ins_menu_za_view_ifd_single.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_employer_duty")) {
            titleBar.setTitleText("雇主责任险");
            ins_menu_za_iv.setImageResource(R.drawable.insurance_employer_duty_logo);
            ins_menu_za_tv.setText("雇主责任险");
            ins_menu_za_tv2.setText("为物流行业专业定制、转移企业责任风险");
            ins_menu_za_tv3.setVisibility(View.GONE);
            ins_menu_za_view_idg.setVisibility(View.GONE);
            ins_menu_za_view_ify.setVisibility(View.GONE);
            ins_menu_za_view_igm.setVisibility(View.GONE);
            ins_menu_za_view_ied.setVisibility(View.VISIBLE);
            ins_menu_za_view_ifd.setVisibility(View.GONE);
            ins_menu_za_view_ifd_single.setVisibility(View.GONE);
        } else {
            // Any key outside the six lands here: the user sees an error toast and the screen
            // closes instead of showing unfilled content.
            JUtils.Toast("异常错误");
            finish();
        }

    }


    @Override
    public void setListener() {
        super.setListener();
        // Only the apply button gets a listener; the detail sections are display-only.
        setOnClickListener(this, R.id.ins_menu_za_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ins_menu_za_btn:
                // Forwards the key unchanged, so the form screen branches on the identical
                // strings.
                InsuranceOfflineZhongAnActivity.luanchActivity(this, ins_type);
                break;
        }
    }
}
