/*
 * Shows the result of a bank-card scan and sends the user's choice back to CashMoneyActivity over
 * the default RxBus. getExtra must run before initView: it turns the PicR pixel array into a
 * bitmap and the StringR characters into the card number, which initView then puts on screen. The
 * confirm button posts the number under Bundle_cash_camera_no so the cash form fills its card
 * field. The title bar's right button posts Bundle_cash_camera, which makes the form open the
 * scanner again. Both paths finish this screen.
 */
package com.lorvotix.wl.activity.purse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.EventBusEntity;

@RequiresPresenter(BankCameraShowResultActivityPresenter.class)
public class BankCameraShowResultActivity extends BeamToolBarActivity<BankCameraShowResultActivityPresenter> {
    /**
     * Message keys for the two RxBus events; CashMoneyActivity compares incoming messages against
     * these exact strings.
     */
    public static final String Bundle_cash_camera_no="Bundle_cash_camera_no";
    public static final String Bundle_cash_camera="Bundle_cash_camera";
    Bitmap bitmap;
    /**
     * Starts empty so the text view shows nothing when no StringR extra arrives.
     */
    String number="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_camera_show_result);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void getExtra() {
        super.getExtra();
        Intent intent=getIntent();
        if (intent!=null){
            // createBitmap needs at least 400 × 80 = 32000 ints in the array; without PicR the
            // bitmap stays null and the image view is left empty.
            if (getIntent().getIntArrayExtra("PicR")!=null){
                //接收图片数据
                int[] picR = getIntent().getIntArrayExtra("PicR");
                //创建bitmap
                bitmap =Bitmap.createBitmap(picR,400,80, Bitmap.Config.ARGB_8888);
            }
            if (getIntent().getCharArrayExtra("StringR")!=null){
                //接收字符串
                char[] StringR = getIntent().getCharArrayExtra("StringR");
                number = String.valueOf(StringR);
            }

        }
    }

    @Override
    public void initView() {
        super.initView();
        ImageView imageView=get(R.id.bank_camera_show_result_image);
        TextView numberTextView=get(R.id.bank_camera_show_result_number);
        imageView.setImageBitmap(bitmap);
        numberTextView.setText(number);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, new int[]{R.id.bank_camera_show_result_btn});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_camera_show_result_btn:
                EventBusEntity eventBusEntity=new EventBusEntity();
                eventBusEntity.setMsg(Bundle_cash_camera_no);
                eventBusEntity.setData(number);
                RxBus.getDefault().post(eventBusEntity);
                finish();
                break;
            case R.id.btn_right:
                EventBusEntity eventBusEntity2=new EventBusEntity();
                eventBusEntity2.setMsg(Bundle_cash_camera);
                eventBusEntity2.setData(number);
                RxBus.getDefault().post(eventBusEntity2);
                finish();
                break;
        }
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("提现卡号");
        titleBar.setRightText("重新扫描");
        titleBar.setRightVisible(true);
        // Right-button clicks go to this activity's onClick, which handles them in the btn_right
        // case.
        titleBar.setOnRightClickListener(this);
    }
}
