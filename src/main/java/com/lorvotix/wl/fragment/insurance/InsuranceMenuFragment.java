/*
 * Shows the insurance menu: a banner carousel, product tiles, and links to purchase records,
 * customer service, claims and coupons. initView binds the views and starts the carousel, and
 * setListener routes every listed id to onClick. Product tiles go through checkStatusForAct with a
 * numeric type. It opens the matching purchase screen directly when the user's check status is
 * "2", and otherwise asks the presenter to check status. flag keeps a second check from starting
 * while one is pending; it is set here and never cleared in this class.
 */
package com.lorvotix.wl.fragment.insurance;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
import com.lorvotix.wl.activity.insurance.InsuranceHuodongActivity;
import com.lorvotix.wl.activity.insurance.InsuranceMenuZhongAnActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.dialog.InsuranceKeFuDialog;
import com.lorvotix.wl.dialog.InsuranceLiPeiDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.view.circlelibrary.InsuranceImageCycleView;

import java.util.ArrayList;

/**
 * Binds InsuranceMenuPresenter, the type that getPresenter() returns in checkStatusForAct.
 */
@RequiresPresenter(InsuranceMenuPresenter.class)
public class InsuranceMenuFragment extends BeamFragment<InsuranceMenuPresenter> implements View.OnClickListener {

    /**
     * The view fields are assigned only in initView. The freight-duty and single freight-duty
     * tiles have no fields and are reached only by id in setListener and onClick.
     */
    LinearLayout insurance_menu_cargo;//货物运输险
    LinearLayout insurance_menu_fresh;//生鲜保险
    LinearLayout insurance_menu_driving;//机动车保险

    LinearLayout insurance_menu_group_mishap;//团队意外险
    LinearLayout insurance_menu_employer_duty;//雇主责任险

    LinearLayout insurance_menu_freight_year;//货运责任年保
    TextView insurance_menu_coupons;//领取优惠券
    TextView insurance_menu_record;//投保记录
    TextView insurance_menu_contact;//联系客服
    TextView insurance_menu_compensate;//理赔
    InsuranceImageCycleView insurance_menu_banner;
    /**
     * true while a presenter status check started by checkStatusForAct is outstanding. Further
     * product taps then only show a wait toast.
     */
    boolean flag;

    @Override
    protected int getLayout() {
        return R.layout.fragment_insurance_menu;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Sets the view's height to 0.5625 of the screen width, a 9:16 ratio. For example, 1080 px
     * gives 607.5, which the int cast truncates to 607. The cast needs the view's parent to be a
     * LinearLayout.
     */
    private void initWindowAdver(InsuranceImageCycleView v) {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) v.getLayoutParams();
        DisplayMetrics d = getResources().getDisplayMetrics();
        ll.height = (int) ((d.widthPixels) * 0.5625);
        v.setLayoutParams(ll);
    }

    @Override
    public void initView() {
        super.initView();
        // The three lists are filled in parallel, so index i of each describes the same slide.
        ArrayList<String> imageNameList = new ArrayList<>();
        ArrayList<String> imageDescList = new ArrayList<>();
        ArrayList<Integer> urlList = new ArrayList<>();
        insurance_menu_coupons = get(R.id.insurance_menu_coupons);
        insurance_menu_cargo = get(R.id.insurance_menu_cargo);
        insurance_menu_fresh = get(R.id.insurance_menu_fresh);
        insurance_menu_record = get(R.id.insurance_menu_record);
        insurance_menu_contact = get(R.id.insurance_menu_contact);
        insurance_menu_compensate = get(R.id.insurance_menu_compensate);
        insurance_menu_driving = get(R.id.insurance_menu_driving);
        insurance_menu_freight_year = get(R.id.insurance_menu_freight_year);
        insurance_menu_group_mishap = get(R.id.insurance_menu_group_mishap);

        insurance_menu_employer_duty = get(R.id.insurance_menu_employer_duty);

        //轮播图展示
        imageNameList.add("11");
        imageNameList.add("22");
        imageNameList.add("33");
        imageDescList.add("1");
        imageDescList.add("2");
        imageDescList.add("3");
        // urlList holds drawable resource ids rather than URLs, and displayImage hands each one to
        // setImageResource.
        urlList.add(R.drawable.insurance_banner1);
        urlList.add(R.drawable.insurance_banner2);
        urlList.add(R.drawable.insurance_banner3);
        InsuranceImageCycleView.ImageCycleViewListener mAdCycleViewListener = new InsuranceImageCycleView.ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                // 当前图片的position

                InsuranceHuodongActivity.luanchActivity(getActivity(), position + 1);
            }

            @Override
            public void displayImage(Integer imageURL, ImageView imageView) {
                imageView.setImageResource(imageURL);
            }


        };
        insurance_menu_banner = get(R.id.insurance_menu_banner);
        insurance_menu_banner.setCycle_T(InsuranceImageCycleView.CYCLE_T.CYCLE_VIEW_THREE_SCALE);
        // The cycle mode is set before the resources, and startImageCycle runs last, after the
        // images and listener are in place.
        insurance_menu_banner.setImageResources(imageNameList, imageDescList, urlList, mAdCycleViewListener);
        insurance_menu_banner.hideBottom(false);
        insurance_menu_banner.setDefaultImage(true);
        insurance_menu_banner.startImageCycle();


    }

    @Override
    public void setListener() {
        super.setListener();
        // Twelve ids are registered. Each has a case in onClick; an id added here without a case
        // would be ignored on click.
        setOnClickListener(this, new int[]{R.id.insurance_menu_driving, R.id.insurance_menu_freight_duty_single, R.id.insurance_menu_freight_duty, R.id.insurance_menu_freight_year, R.id.insurance_menu_group_mishap, R.id.insurance_menu_employer_duty, R.id.insurance_menu_record, R.id.insurance_menu_cargo, R.id.insurance_menu_fresh, R.id.insurance_menu_contact, R.id.insurance_menu_compensate, R.id.insurance_menu_coupons});

    }

    /**
     * Maps type to a screen. 1 opens the cargo purchase screen and 2 the fresh-goods one. Types 3
     * to 8 open the same activity with different key strings. Any other value shows the type in a
     * toast.
     */
    public void checkStatusForAct(int type) {
        if (UserManager.newInstance().getUser().getCheck_status().equals("2")) {

            if (type == 1) {
                InsuranceStartActivity.luanchActivity(getActivity());
            } else if (type == 2) {
                InsuranceFreshStartActivity.luanchActivity(getActivity());
            } else if (type == 3) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_driving");
            } else if (type == 4) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_freight_year");
            } else if (type == 7) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_freight_duty");
            } else if (type == 8) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_freight_duty_single");
            } else if (type == 5) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_group_mishap");
            } else if (type == 6) {
                InsuranceMenuZhongAnActivity.luanchActivity(getActivity(), "menu_employer_duty");
            } else {
                JUtils.Toast("跳转失败" + type);
            }
        } else {
            // When the user's status is not "2", only one status check runs at a time. Taps while
            // flag is true show a wait toast instead of sending another request.
            if (flag) {
                JUtils.Toast("请稍后");
            } else {
                flag = true;
                getPresenter().checkStatus(type);
            }


        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.insurance_menu_compensate:
                // 理赔
                InsuranceLiPeiDialog ilpd = new InsuranceLiPeiDialog(getActivity());
                ilpd.show();
                break;
            case R.id.insurance_menu_record:
                // 投保记录
                InsuranceRecordActivity.luanchActivity(getActivity());

                break;
            case R.id.insurance_menu_contact:
                // 联系客服
                InsuranceKeFuDialog ikfd = new InsuranceKeFuDialog(getActivity());
                ikfd.show();
                break;
            // Casts the host to MainActivity and lets its presenter look up the activity for code
            // 2. The cast fails if this fragment is hosted elsewhere.
            case R.id.insurance_menu_coupons:
                ((MainActivity) getActivity()).getPresenter().findActName(2);
                break;
            case R.id.insurance_menu_cargo:
                checkStatusForAct(1);
                break;
            case R.id.insurance_menu_fresh:
                checkStatusForAct(2);
                break;
            case R.id.insurance_menu_driving:
                checkStatusForAct(3);
                break;
            case R.id.insurance_menu_freight_year:
                checkStatusForAct(4);
                break;
            case R.id.insurance_menu_freight_duty:
                checkStatusForAct(7);
                break;

            case R.id.insurance_menu_freight_duty_single:
                checkStatusForAct(8);
                break;
            case R.id.insurance_menu_group_mishap:
                checkStatusForAct(5);
                break;
            case R.id.insurance_menu_employer_duty:
                checkStatusForAct(6);
                break;
        }

    }
}
