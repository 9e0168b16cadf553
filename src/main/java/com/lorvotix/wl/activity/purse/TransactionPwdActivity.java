/*
 * Payment-management screen that routes the user to change, forget or first-time set the
 * transaction password. luanchActivity passes traType as an extra, getExtra copies it into the
 * field, and initView uses it to pick which section is visible. onCreate subscribes to
 * EventBusEntity events on the RxBus so a "FirstTraSuccess" message closes the screen, and
 * onDestroy releases that subscription. Clicks on the three text rows are routed through onClick
 * to the next activity.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.EventBusEntity;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(TransactionPwdActivityPresenter.class)
public class TransactionPwdActivity extends BeamToolBarActivity<TransactionPwdActivityPresenter> {

    /**
     * The initial "-1" matches neither branch in initView, so the layout's own visibility would
     * apply; getExtra replaces it with the intent value.
     */
    String traType = "-1";

    public static void luanchActivity(Activity activity, String traType) {
        Intent intent = new Intent(activity, TransactionPwdActivity.class);
        intent.putExtra("traType", traType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        // The subscription is kept in the field so onDestroy can release it; onDestroy
        // dereferences it without a null check, so it must be assigned here.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity event) {
                // Any other message on the bus is ignored, so only a successful first-time setup
                // closes this screen.
                if (event.getMsg().equals("FirstTraSuccess")) {
                    TransactionPwdActivity.this.finish();
                }
            }
        });
    }


    Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling finish on a destroyed activity.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        traType=getIntent().getStringExtra("traType");
    }

    TextView transaction_change_pwd;
    TextView transaction_forget_pwd;
    TextView transaction_first_change_pwd;
    LinearLayout transaction_change_pwd_ll;
    RelativeLayout transaction_first_change_pwd_rl;

    @Override
    public void initView() {
        super.initView();
        transaction_change_pwd = get(R.id.transaction_change_pwd);
        transaction_forget_pwd = get(R.id.transaction_forget_pwd);
        transaction_first_change_pwd = get(R.id.transaction_first_change_pwd);
        transaction_change_pwd_ll=get(R.id.transaction_change_pwd_ll);
        transaction_first_change_pwd_rl=get(R.id.transaction_first_change_pwd_rl);
        // "0" shows only the first-time setup row and hides the change/forget section, "1" does
        // the reverse; any other value changes nothing.
        if(traType.equals("0")){
            transaction_change_pwd_ll.setVisibility(View.GONE);
            transaction_first_change_pwd_rl.setVisibility(View.VISIBLE);
        }else if(traType.equals("1")){
            transaction_change_pwd_ll.setVisibility(View.VISIBLE);
            transaction_first_change_pwd_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        // This activity is the click handler for all three rows, and onClick tells them apart by
        // view id.
        setOnClickListener(this, R.id.transaction_change_pwd, R.id.transaction_forget_pwd, R.id.transaction_first_change_pwd);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("支付管理");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.transaction_change_pwd:
                // A normal change opens the change screen through its launcher with no extras.
                TransactionChangePwdActivity.luanchActivity(TransactionPwdActivity.this);
                break;
            case R.id.transaction_forget_pwd:
                startActivity(new Intent(this, TransactionForgetPwdActivity.class));
                break;
            // First-time setup opens the same change screen directly, passing flag 1 and type 1
            // extras to distinguish it from an ordinary change.
            case R.id.transaction_first_change_pwd:
                intent = new Intent(this, TransactionChangePwdActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }
}
