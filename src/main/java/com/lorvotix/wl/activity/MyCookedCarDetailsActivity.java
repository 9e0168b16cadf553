/*
 * Shows one MyCookedCar passed in through the Intent, and lets the user toggle its status, call or
 * text its phone number, or open its location on a map. getExtra reads the record, initView binds
 * the views, and initData asks the presenter to render it without any request. A tap on the status
 * icon goes through the presenter's addorcancel, which calls setData again after a successful
 * change. guanzhuflag blocks a second tap while that request is running.
 */
package com.lorvotix.wl.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.UiUtil;

@RequiresPresenter(MyCookedCarDetailsActivityPresenter.class)
public class MyCookedCarDetailsActivity extends BeamToolBarActivity<MyCookedCarDetailsActivityPresenter> {
    private TextView ccd_num;
    private TextView ccd_type;
    private TextView ccd_dun;
    private TextView ccd_mi;
    private ImageView ccd_img;
    private TextView ccd_name;
    private TextView ccd_mobile;
    private TextView ccd_call;
    private TextView ccd_mail;
    private TextView ccd_location;
    private ImageView ccd_state;
    MyCookedCar mcc;
    /**
     * mcc travels as a Serializable extra. The presenter reads posi back and puts it on the event
     * it posts, so the list screen can locate the changed row.
     */
    public static void luanchActivity(Activity activity, MyCookedCar mcc,int posi,int todo) {
        Intent intent = new Intent(activity, MyCookedCarDetailsActivity.class);
        intent.putExtra("mcc",mcc);
        intent.putExtra("posi",posi);
        intent.putExtra("todo",todo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooked_car_details);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The cast matches the object stored under "mcc" in luanchActivity.
        mcc= (MyCookedCar) getIntent().getSerializableExtra("mcc");
    }

    @Override
    public void initView() {
        super.initView();
        ccd_num = (TextView) get(R.id.ccd_num);
        ccd_type = (TextView) get(R.id.ccd_type);
        ccd_dun = (TextView) get(R.id.ccd_dun);
        ccd_mi = (TextView) get(R.id.ccd_mi);
        ccd_img = (ImageView) get(R.id.ccd_img);
        ccd_name = (TextView) get(R.id.ccd_name);
        ccd_mobile = (TextView) get(R.id.ccd_mobile);
        ccd_call = (TextView) get(R.id.ccd_call);
        ccd_mail = (TextView) get(R.id.ccd_mail);
        ccd_location = (TextView) get(R.id.ccd_location);
        ccd_state= (ImageView) get(R.id.ccd_state);
    }

    @Override
    public void initData() {
        super.initData();
        // false means render only: the presenter just calls setData and sends nothing to the
        // server.
        getPresenter().addorcancel(mcc,false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(MyCookedCar orderInfo) {
        // An empty car number, name or phone shows as empty text, while an empty length or model
        // shows the text 不限.
        ccd_num.setText(orderInfo.getCar_no().equals("") ? "" : orderInfo.getCar_no());
        ccd_dun.setText(LhjUtlis.weightHandle(orderInfo.getCar_weight()));
        ccd_mi.setText(orderInfo.getCar_length().equals("") ? "不限" : orderInfo.getCar_length());
        ccd_name.setText(orderInfo.getUser_name().equals("") ? "" : orderInfo.getUser_name());
        ccd_mobile.setText(orderInfo.getMobile_tel().equals("") ? "" : orderInfo.getMobile_tel());
        ccd_type.setText(orderInfo.getCar_model().equals("") ? "不限" : orderInfo.getCar_model());
        // The record's image path is appended to the fixed platform base URL before the avatar is
        // loaded.
        UiUtil.setAvatar(ccd_img, "https://www.freight.example/platform/" + orderInfo.getCar_image());
        // Status "1" shows the guanzhu_no drawable, and any other value, null included, shows
        // guanzhu_add. The presenter flips this status after each successful toggle and calls this
        // method again.
        if("1".equals(orderInfo.getStatus())){
            ccd_state.setBackground(getResources().getDrawable(R.drawable.guanzhu_no));
        }else{
            ccd_state.setBackground(getResources().getDrawable(R.drawable.guanzhu_add));
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this,R.id.ccd_state,R.id.ccd_call,R.id.ccd_mail,R.id.ccd_location);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MyCookedCarDetailsActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("熟车详情");
    }

    /**
     * Set to true just before a toggle request and cleared by the presenter's callbacks. While it
     * is true, further taps on the status icon only show a toast.
     */
    boolean guanzhuflag;
    boolean weizhiflag;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ccd_state:
                if(guanzhuflag){
                    Toast.makeText(this,"操作频繁，稍等",Toast.LENGTH_SHORT).show();
                }else{
                    guanzhuflag = true;
                    getPresenter().addorcancel(mcc,true);
                }
                break;
            case R.id.ccd_call:
                // A null or empty number stops here with a toast, so no tel: intent is started.
                if (TextUtils.isEmpty(mcc.getMobile_tel())) {
                    JUtils.Toast("电话号码为空");
                    break;
                }
                // A direct call once CALL_PHONE is granted, else the dialer.
                Intent intent = new Intent(JUtils.callAction(), Uri.parse("tel:" + mcc.getMobile_tel()));
                startActivity(intent);
                break;
            case R.id.ccd_mail:
                // Opens the messaging app addressed to the driver's number, with an empty body.
                doSendSMSTo(mcc.getMobile_tel(),"");
                break;
            case R.id.ccd_location:
                MyCookedCarLocationActivity.luanchActivity(this,mcc);
                break;
        }
    }

    public void doSendSMSTo(String phoneNumber, String message) {
        // A number that fails isGlobalPhoneNumber, including null or empty, is ignored without any
        // message.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

}
