/*
 * Lets the user rate an order on five rating bars and send the scores through
 * EvaluateActivityPresenter. luanchActivity starts it for a result, carrying the order number.
 * getExtra reads that number, and initView binds the five bars. A click on the btn_exit_out view
 * submits the scores together with the order number.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;

@RequiresPresenter(EvaluateActivityPresenter.class)
public class EvaluateActivity extends BeamToolBarActivity<EvaluateActivityPresenter> {

    private String orderNo;

    /**
     * Request code 1. The presenter sets result 1 and finishes this screen when the server reports
     * success.
     */
    public static void luanchActivity(Activity activity, String orderNo) {
        Intent intent = new Intent(activity, EvaluateActivity.class);
        intent.putExtra("orderNo", orderNo);
        activity.startActivityForResult(intent, 1);
    }

    private RatingBar pickupTimely;
    private RatingBar receiptTimely;
    private RatingBar arrivalTimely;
    private RatingBar goodsDamagePoor;
    private RatingBar serviceAttitude;

    @Override
    public void initView() {
        super.initView();
        pickupTimely = get(R.id.pickupTimely);
        receiptTimely = get(R.id.receiptTimely);
        arrivalTimely = get(R.id.arrivalTimely);
        goodsDamagePoor = get(R.id.goodsDamagePoor);
        serviceAttitude = get(R.id.serviceAttitude);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        get(R.id.btn_exit_out).setOnClickListener(this);
        serviceAttitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

    }

    @Override
    public void getExtra() {
        super.getExtra();
        // getStringExtra gives null when the screen was started without the orderNo extra.
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
    }


    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("评价");
    }

    @Override
    public void onClick(View v) {
        // The int cast drops fractions, so a rating of 3.5 is sent as 3.
        getPresenter().submit(orderNo, (int) pickupTimely.getRating(), (int) receiptTimely.getRating(), (int) arrivalTimely.getRating(), (int) goodsDamagePoor.getRating(), (int) serviceAttitude.getRating());
    }

}
