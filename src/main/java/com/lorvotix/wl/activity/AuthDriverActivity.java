/*
 * Displays a company user's certification profile for the createId passed in the intent. When that
 * id is non-empty, initData asks the presenter for three independent requests. Each reply fills
 * its own part of the screen through setData, setHisCount or setAvgScore, so the replies can
 * arrive in any order. initView must have looked up the views before any of those setters run.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.CertificationInfo;
import com.lorvotix.wl.util.UiUtil;

@RequiresPresenter(AuthDriverActivityPresenter.class)
public class AuthDriverActivity extends BeamToolBarActivity<AuthDriverActivityPresenter> {
    private TextView tv_name, tv_centification_no, tv_order_num, tv_state,
            tv_company_name, tv_company_address;
    private ImageView driver_user_vip;
    private RatingBar ratingBar;
    /**
     * Null or empty when the extra is missing; initData then loads nothing, and the views keep
     * their layout defaults.
     */
    public String mCreateId;

    public static void luanchActivity(Activity act, String mCreateId) {
        Intent it = new Intent(act, AuthDriverActivity.class);
        it.putExtra("createId", mCreateId);
        act.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_driver);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mCreateId = getIntent().getStringExtra("createId");
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("认证信息");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        super.initView();
        tv_name = get(R.id.tv_name);
        tv_centification_no = get(R.id.tv_centification_no);
        tv_order_num = get(R.id.tv_order_num);
        tv_state = get(R.id.tv_state);
        tv_company_name = get(R.id.tv_company_name);
        tv_company_address = get(R.id.tv_company_address);
        driver_user_vip = get(R.id.driver_user_vip);
        ratingBar = get(R.id.ratingBar);
    }

    public void setData(CertificationInfo certificationInfo) {

        // The image path from the response is appended to a fixed server prefix.
        UiUtil.setImage((ImageView) get(R.id.iv_user), "https://api.logistics.example/platform/" + certificationInfo.getUser_image());
        //司机
        tv_name.setText(certificationInfo.getContact_name());
        tv_centification_no.setText(certificationInfo.getId_card());
        // Status 0 means not reviewed, 1 in review and 2 approved; any other value shows as
        // failed. Code 0 keeps the current text colour, while the others set their own.
        if (certificationInfo.getCheck_status().equalsIgnoreCase("0")) {
            tv_state.setText("未审核");
        } else if (certificationInfo.getCheck_status().equalsIgnoreCase("1")) {
            tv_state.setTextColor(Color.parseColor("#89CBE9"));
            tv_state.setText("认证中");
        } else if (certificationInfo.getCheck_status().equalsIgnoreCase("2")) {
            tv_state.setTextColor(Color.parseColor("#56B542"));
            tv_state.setText("已认证通过");
        } else {
            tv_state.setTextColor(Color.parseColor("#ED3A2A"));
            tv_state.setText("审核失败");
        }

        tv_company_name.setText(certificationInfo.getCompany());
        tv_company_address.setText(certificationInfo.getDetail_addr());

        // The VIP badge shows only for a company level that is present, non-empty and not 0, for
        // example 1.
        if (certificationInfo.getCompanyLevel() == null || certificationInfo.getCompanyLevel().equals("0") || certificationInfo.getCompanyLevel().equals("")) {
            driver_user_vip.setVisibility(View.GONE);
        } else {
            driver_user_vip.setVisibility(View.VISIBLE);
        }
    }

    public void setHisCount(String num) {
        // The presenter passes 0 when the count is missing or its request fails.
        tv_order_num.setText("历史交易" + num + "单子");
    }

    public void setAvgScore(String num) {
        // The presenter replaces null or empty scores with 0, so an empty reply shows an unrated
        // bar instead of failing to parse.
        ratingBar.setRating(Float.valueOf(num));
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(mCreateId)) {
            getPresenter().loadCompanyAuth(mCreateId);
            getPresenter().loadCompanyHisCount(mCreateId);//历史交易量
            getPresenter().loadCompanyAvgScore(mCreateId);//平均分数
        }
    }
}
