/*
 * Collects an offline insurance application for one product key and hands it to the presenter as
 * HTTP parameters. The key arrives through luanchActivity and getExtra. initView then sets the
 * title and shows or hides the vehicle-count and annual-freight rows, relabelling the count row as
 * a headcount for the two staff products. Tapping the address opens a city picker whose result,
 * under request code 11, fills the address and sets qiyun. Tapping submit runs FormValidation and,
 * only when that passes, getHttpParams, which builds the request once per screen instance and
 * passes it to saveOffline.
 */
package com.lorvotix.wl.activity.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.CitySelectActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

@RequiresPresenter(InsuranceOfflineZhongAnPresenter.class)
public class InsuranceOfflineZhongAnActivity extends BeamToolBarActivity<InsuranceOfflineZhongAnPresenter> {
    /**
     * Product key shared with the information screen; it drives the rows shown in initView, the
     * checks in FormValidation and the insurance_type code sent.
     */
    String ins_type = "";
    private EditText ins_offline_company;
    private EditText ins_offline_linkman;
    private EditText ins_offline_linkno;
    private TextView ins_offline_addr;
    private TextView ins_offline_totalcar_tv;
    private LinearLayout ins_offline_totalcar_ll;
    private EditText ins_offline_totalcar;
    private EditText ins_offline_totalfreight;
    private LinearLayout ins_offline_totalfreight_ll;
    private EditText ins_offline_remarks;

    public static void luanchActivity(Activity activity, String type) {

        Intent intent = new Intent(activity, InsuranceOfflineZhongAnActivity.class);
        intent.putExtra("ins_type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insturance_offline_zhong_an);

    }

    @Override
    public void getExtra() {
        super.getExtra();
        ins_type = getIntent().getStringExtra("ins_type");
    }

    BaseTitleBar titleBar;

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * mCity is handed to the city picker when it opens; qiyunCity holds the picked province and
     * city that are sent as link_provice and link_city.
     */
    private City mCity;
    private City qiyunCity;

    @Override
    public void initData() {
        super.initData();
        // Both start as fresh City objects; qiyunCity is later replaced by whatever the picker
        // returns.
        mCity = new City();
        qiyunCity = new City();
    }

    @Override
    public void initView() {
        super.initView();

        ins_offline_company = get(R.id.ins_offline_company);
        ins_offline_linkman = get(R.id.ins_offline_linkman);
        ins_offline_linkno = get(R.id.ins_offline_linkno);
        ins_offline_addr = get(R.id.ins_offline_addr);
        ins_offline_totalcar_tv = get(R.id.ins_offline_totalcar_tv);
        ins_offline_totalcar_ll = get(R.id.ins_offline_totalcar_ll);
        ins_offline_totalcar = get(R.id.ins_offline_totalcar);
        ins_offline_totalfreight_ll = get(R.id.ins_offline_totalfreight_ll);
        ins_offline_totalfreight = get(R.id.ins_offline_totalfreight);
        ins_offline_remarks = get(R.id.ins_offline_remarks);

        // Unlike the information screen, these branches only toggle the two optional rows. Driving
        // shows neither row, the two freight products show the freight row, the per-vehicle
        // product shows both, and the two staff products reuse the vehicle row for a headcount.
        if (ins_type.equals("menu_driving")) {
            titleBar.setTitleText("申请驾乘险");
            ins_offline_totalcar_ll.setVisibility(View.GONE);
            ins_offline_totalfreight_ll.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_freight_year")) {
            titleBar.setTitleText("申请货物运输险");
            ins_offline_totalcar_ll.setVisibility(View.GONE);
            ins_offline_totalfreight_ll.setVisibility(View.VISIBLE);
        } else if (ins_type.equals("menu_freight_duty")) {
            titleBar.setTitleText("申请物流责任险");
            ins_offline_totalcar_ll.setVisibility(View.GONE);
            ins_offline_totalfreight_ll.setVisibility(View.VISIBLE);
        } else if (ins_type.equals("menu_freight_duty_single")) {
            titleBar.setTitleText("申请物流责任险(年单)");
            ins_offline_totalcar_ll.setVisibility(View.VISIBLE);
            ins_offline_totalfreight_ll.setVisibility(View.VISIBLE);
        } else if (ins_type.equals("menu_group_mishap")) {
            titleBar.setTitleText("申请团体意外险");
            ins_offline_totalcar.setHint("请输入人数");
            ins_offline_totalcar_tv.setText("人数");
            ins_offline_totalcar_ll.setVisibility(View.VISIBLE);
            ins_offline_totalfreight_ll.setVisibility(View.GONE);
        } else if (ins_type.equals("menu_employer_duty")) {
            titleBar.setTitleText("申请雇主责任险详情");
            ins_offline_totalcar.setHint("请输入人数");
            ins_offline_totalcar_tv.setText("人数");
            ins_offline_totalcar_ll.setVisibility(View.VISIBLE);
            ins_offline_totalfreight_ll.setVisibility(View.GONE);
        } else {
            // An unrecognised key shows an error toast and closes the form before anything can be
            // submitted.
            JUtils.Toast("异常错误");
            finish();
        }
    }


    @Override
    public void setListener() {
        super.setListener();
        // The address field is a TextView used as a tap target that opens the picker, not a
        // free-text input.
        setOnClickListener(this, R.id.ins_offline_btn, R.id.ins_offline_addr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 matches the request code passed to the city picker in onClick; other request codes
        // and non-OK results leave the address untouched.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Picking only a province gives "Province" with qiyun false, while picking both
                // gives "Province-City" with qiyun true. If both parts are empty, the text becomes
                // empty and qiyun keeps its earlier value, but FormValidation then stops at the
                // empty-address check before reading qiyun.
                StringBuffer sb = new StringBuffer();
                qiyunCity = data.getParcelableExtra("city");
                if (!TextUtils.isEmpty(qiyunCity.getProvince())) {
                    sb.append(qiyunCity.getProvince());
                    qiyun = false;
                }
                if (!TextUtils.isEmpty(qiyunCity.getCity())) {
                    sb.append("-" + qiyunCity.getCity());
                    qiyun = true;
                }
                ins_offline_addr.setText(sb.toString());
            }
        }
    }

    // true once the selection goes down to a city, not only a province
    boolean qiyun;


    /**
     * Checks fields in a fixed order and stops at the first failure, showing only that one toast.
     * The common fields come first: company, contact, mobile number, address, and an address that
     * reaches city level. After them come the product-specific rows that initView made visible. It
     * returns true only when no check failed.
     */
    private boolean FormValidation() {
        boolean isValidation = true;
        if (TextUtils.isEmpty(ins_offline_company.getText().toString())) {
            isValidation = false;
            JUtils.Toast("企业名称必填");
        } else if (TextUtils.isEmpty(ins_offline_linkman.getText().toString())) {
            isValidation = false;
            JUtils.Toast("联系人必填");
        } else if (!IsPhoneUtil.isMobileNO(ins_offline_linkno.getText().toString())) {
            isValidation = false;
            JUtils.Toast("请填写正确的手机号码");
        } else if (TextUtils.isEmpty(ins_offline_addr.getText().toString())) {
            isValidation = false;
            JUtils.Toast("请选择所在省市");
        } else if (!qiyun) {
            isValidation = false;
            JUtils.Toast("所在省市必须到城市");
        } else {
            // Driving needs nothing beyond the common fields, since initView hides both optional
            // rows for it.
            if (ins_type.equals("menu_driving")) {

            } else if (ins_type.equals("menu_freight_year")) {
                // The emptiness test runs first, and || short-circuits, so isMoney is only called
                // on non-blank freight text.
                if (TextUtils.isEmpty(ins_offline_totalfreight.getText().toString()) || !LhjUtlis.isMoney(ins_offline_totalfreight.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("年运费总额填写错误");
                }
            } else if (ins_type.equals("menu_freight_duty")) {
                if (TextUtils.isEmpty(ins_offline_totalfreight.getText().toString()) || !LhjUtlis.isMoney(ins_offline_totalfreight.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("年运费总额填写错误");
                }
            } else if (ins_type.equals("menu_freight_duty_single")) {
                // The vehicle count is checked only for being non-empty, not for its format; the
                // freight total is checked only once a count is present.
                if (TextUtils.isEmpty(ins_offline_totalcar.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("车辆数必填");
                } else if (TextUtils.isEmpty(ins_offline_totalfreight.getText().toString()) || !LhjUtlis.isMoney(ins_offline_totalfreight.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("年运费总额填写错误");
                }
            } else if (ins_type.equals("menu_group_mishap")) {
                if (TextUtils.isEmpty(ins_offline_totalcar.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("人数必填");
                }
            } else if (ins_type.equals("menu_employer_duty")) {
                if (TextUtils.isEmpty(ins_offline_totalcar.getText().toString())) {
                    isValidation = false;
                    JUtils.Toast("人数必填");
                }
            }
        }
        return isValidation;
    }

    /**
     * Set on the first submission, and nothing in this class sets it back to false, so every later
     * submit tap on the same screen instance only shows the duplicate-submission toast.
     */
    boolean flag;

    public void getHttpParams() {

        if (flag) {
            JUtils.Toast("请勿重复提交申请");
        } else {

            flag = true;

            HttpParams params = new HttpParams();

            // User identity is read from UserManager, and user_type is fixed as "company".
            params.put("userId",UserManager.newInstance().getUserId());
            params.put("user_type","company");
            params.put("user_no", UserManager.newInstance().getUserInfo().getUser_no());
            params.put("user_name",UserManager.newInstance().getUserInfo().getUser_name());

            // Maps the key to a numeric code: menu_driving 1, menu_freight_year 2,
            // menu_group_mishap 3, menu_employer_duty 4, menu_freight_duty 5, and anything else,
            // such as menu_freight_duty_single, 6.
            params.put("insurance_type", ins_type.equals("menu_driving") ? "1" : ins_type.equals("menu_freight_year") ? "2" : ins_type
                    .equals("menu_group_mishap") ? "3" : ins_type.equals("menu_employer_duty") ? "4" : ins_type.equals("menu_freight_duty") ? "5" : "6");
            params.put("insurance_company", "ZHONGAN");
            params.put("linkcompany", ins_offline_company.getText().toString());
            params.put("linkman", ins_offline_linkman.getText().toString());
            params.put("linkno", ins_offline_linkno.getText().toString());
            // Sent as typed, and empty when its row is hidden; for the two staff products it
            // carries the headcount.
            params.put("totalcar", ins_offline_totalcar.getText().toString());
            // A non-empty freight entry is multiplied by 10000 before MoneyCeil, e.g. an entry of
            // 2.5 becomes 25000.0 before it is passed to MoneyCeil. An empty entry, as happens for
            // products whose freight row is hidden, is sent as the empty string.
            params.put("totalfreight", TextUtils.isEmpty(ins_offline_totalfreight.getText().toString()) ? ins_offline_totalfreight.getText()
                    .toString() : LhjUtlis.MoneyCeil(Double.valueOf(ins_offline_totalfreight.getText().toString()) *
                    10000.0) + "");
            params.put("link_provice", qiyunCity.getProvince());
            params.put("link_city", qiyunCity.getCity());
            // District is sent empty because the picker result is used only down to city level.
            params.put("link_district", "");
            params.put("remarks", ins_offline_remarks.getText().toString());

            // This method only assembles the parameters; the presenter's saveOffline makes the
            // request.
            getPresenter().saveOffline(params);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ins_offline_btn:
                // Parameters are built only after FormValidation returns true, so a failed check
                // never sets flag and the user can correct the form and retry.
                if (FormValidation()) {
                    getHttpParams();
                }
                break;
            case R.id.ins_offline_addr:
                // Uses request code 11, which onActivityResult checks before reading the picked
                // city.
                CitySelectActivity.luanchActivity(this, mCity, 11, 2);
                break;
        }
    }

}
