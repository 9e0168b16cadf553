/*
 * Shows the wallet screen: a balance label filled by the presenter, a grid of wallet actions built
 * from purse_type.json, and links to the details and help. The presenter's network callbacks write
 * back into this activity. They set my_purse_money and cache the transaction-password status in
 * traPwdtype, which grid taps then read. initView fills the grid before setListener attaches the
 * item listener, and the balance is fetched again on every onResume. An RxBus subscription opened
 * in onCreate and closed in onDestroy re-queries the password status when a matching event is
 * posted.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.PurseAdapter;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.PurseItem;
import com.lorvotix.wl.util.GetJson;
import com.lorvotix.wl.util.JUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MyPurseActivityPresenter.class)
public class MyPurseActivity extends BeamToolBarActivity<MyPurseActivityPresenter> implements AdapterView.OnItemClickListener {

    /**
     * Package-visible so the presenter can set the balance text; its current text is also what a
     * withdrawal tap passes on.
     */
    TextView my_purse_money;
    private TextView my_purse_details;
    private ImageView my_purse_help;
    private GridView my_purse_gridview;
    private PurseAdapter adapter;
    /**
     * Grid items in JSON order, shared with the adapter; onItemClick indexes it by the clicked
     * position, so it must hold exactly what the adapter shows.
     */
    List<PurseItem> ilist = new ArrayList<>();
    /**
     * Icons are assigned to the JSON entries by index, and the icon id is also what onItemClick
     * switches on, so this order must match the entry order in purse_type.json and the file may
     * hold at most six entries.
     */
    int[] ids = {R.drawable.purse_recharge, R.drawable.purse_withdraws_cash,
            R.drawable.purse_bank_card, R.drawable.purse_integral_shop,
            R.drawable.purse_deposit, R.drawable.insurance_coupons,
    };
    /**
     * Transaction-password status as last reported by the server; it is empty until the first
     * queryTraPwd reply arrives, after which "0" or "1" lets a tap open the password page without
     * another request.
     */
    String traPwdtype="";
    Subscription subscribe;

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, MyPurseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
// 持久订阅
        subscribe = RxBus.getDefault().
                take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                // Only the "FirstTraSuccess" message is handled; the status is re-queried silently
                // (type 0) so traPwdtype picks up the newly set password.
                if (eventBusEntity.getMsg().equals("FirstTraSuccess")) {
                    getPresenter().queryTraPwd(0);
            }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling the presenter of an activity that has been
        // destroyed.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so a recharge or withdrawal made on
        // another screen shows in the balance.
        getPresenter().myCashMoney();

    }

    @Override
    public void getExtra() {
        super.getExtra();
    }

    @Override
    public void initView() {
        super.initView();
        my_purse_money = (TextView) get(R.id.my_purse_money);
        my_purse_details = (TextView) get(R.id.my_purse_details);
        my_purse_help = (ImageView) get(R.id.my_purse_help);
        my_purse_gridview = (GridView) get(R.id.my_purse_gridview);

        // The list must be filled before the adapter is built around it, since the adapter
        // receives the same list instance.
        initgridviewdata();
        adapter = new PurseAdapter(this, ilist);
        my_purse_gridview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Silent query at start-up so traPwdtype is usually known before the user taps the grid.
        getPresenter().queryTraPwd(0);
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.my_purse_details, R.id.my_purse_help);
        my_purse_gridview.setOnItemClickListener(this);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("我的钱包");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_purse_help:
                JUtils.Toast("帮助，敬请期待");
                break;
            case R.id.my_purse_details:
                MyPurseDetailsActivity.luanchActivity(this);
                break;
        }
    }

    /**
     * Parses the text GetJson returns for purse_type.json as an array and appends one PurseItem
     * per entry, taking name and flag from the entry and the icon from ids at the same index. A
     * missing key or malformed JSON ends the loop with a logged error and keeps the items already
     * added.
     */
    public void initgridviewdata() {
        try {
            String json = GetJson.getJson("purse_type.json", this);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                PurseItem ft = new PurseItem();
                String name = jsonActionObject.getString("name");
                boolean flag = jsonActionObject.getBoolean("flag");
                ft.setName(name);
                ft.setFlag(flag);
                ft.setImg(ids[i]);
                ilist.add(ft);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            JLog.e("json:", "purse_type.json解析异常");
        }
    }

    /**
     * Dispatches on the item's icon id, not on its position. For example, the entry that received
     * purse_deposit checks the cached user flag first and asks the server only when that flag is
     * not "y".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (ilist.get(position).getImg()) {
            case R.drawable.insurance_coupons:
                // A known status ("0" or "1") opens the password page at once. Otherwise, for
                // example while it is still "" because the start-up query has not answered,
                // queryTraPwd(1) fetches it and opens the page from its callback.
                if (traPwdtype.equals("0")){
                    TransactionPwdActivity.luanchActivity(this,traPwdtype);
                }else if (traPwdtype.equals("1")){
                    TransactionPwdActivity.luanchActivity(this,traPwdtype);
                }else {
                    getPresenter().queryTraPwd(1);
                }

                break;
            case R.drawable.purse_bank_card:

                JUtils.Toast("银行卡，敬请期待");
                break;
            case R.drawable.purse_deposit:
                //保证金查询
                JLog.e(UserManager.newInstance().getUserInfo().getIs_pay_ensure());
                // The locally cached user info decides first. When it doesn't show the deposit as
                // paid, CheckGuaranteeStatue asks the server, and that reply opens either the
                // payment page or this same refund dialog.
                if (UserManager.newInstance().getUserInfo().getIs_pay_ensure().equals("y")) {
                    TuikuanBaozJin();
                } else {
                    getPresenter().CheckGuaranteeStatue();
                }
                break;
            case R.drawable.purse_integral_shop:
                startActivity(new Intent(this, IntegralShopActivity.class));
                break;
            case R.drawable.purse_recharge:
                RechangeActivity.luanchActivity(this);

                break;
            case R.drawable.purse_withdraws_cash:

                // Passes the balance exactly as displayed, which is whatever text the last
                // successful myCashMoney reply set.
                CashMoneyActivity.luanchActivity(this, my_purse_money.getText().toString());

                break;

        }
    }

    /**
     * Asks the user to confirm a deposit refund. Confirming opens CashMoneyActivity with fixed
     * arguments; cancelling only closes the dialog. It is called both from onItemClick and from
     * the presenter's CheckGuaranteeStatue callback.
     */
    public void TuikuanBaozJin() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您已经提交过保证金!\n确认退款？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CashMoneyActivity.luanchActivity(MyPurseActivity.this,"500",4);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
          }
        });

        builder.create().show();

    }
}
