/*
 * Shows a shipper feedback form for one order: a grid of feedback types read from a bundled JSON
 * asset, a content field and a phone-or-email field. The order id arrives as the orderId intent
 * extra, which luanchActivity sets and getExtra reads. Tapping a grid item leaves only that
 * FeedBack with its string flag set to true. On submit, the selected type's name, the trimmed
 * texts and the order id go to the presenter's yijianfankui, which sends them to the server.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.FeedBackAdapter;
import com.lorvotix.wl.model.FeedBack;
import com.lorvotix.wl.model.VoucherInfo;
import com.lorvotix.wl.util.GetJson;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈页面
 */
@RequiresPresenter(HuoZhuFeedBackActivityPresenter.class)
public class HuoZhuFeedBackActivity extends BeamToolBarActivity<HuoZhuFeedBackActivityPresenter> {
    /**
     * 反馈的订单id 回传要使用
     */
    private String mOrderId;

    /**
     * Starts the screen with info stored under the orderId key; any other caller must use the same
     * key or mOrderId stays null.
     */
    public static void luanchActivity(Activity activity, String info) {
        Intent intent = new Intent(activity, HuoZhuFeedBackActivity.class);
        intent.putExtra("orderId", info);
        activity.startActivity(intent);
    }


    /**
     * Feedback types shown in the grid: analysisFeedBackType fills it, the click listener changes
     * its flags, and getFeedTypeName reads them, all through this one list that the adapter is
     * also built from.
     */
    List<FeedBack> list = new ArrayList<>();


    private FeedBackAdapter fta;
    Button feed_submit;
    private EditText feed_content_ed;
    private EditText feed_phone_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // Null when the extra is absent; the presenter then sends it as the text null.
        mOrderId = getIntent().getStringExtra("orderId");
    }


    @Override
    public void initView() {
        super.initView();
        GridView feed_gridview = get(R.id.feed_gridview);
        fta = new FeedBackAdapter(this, list);
        feed_gridview.setAdapter(fta);
        feed_content_ed = get(R.id.feed_content_ed);
        feed_phone_ed = get(R.id.feed_phone_ed);
        feed_submit = get(R.id.feed_submit);
        //从开流和分析json
        analysisFeedBackType();
        //添加监听
        feed_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps the selection single: after tapping item 0 and
                // then item 2, only item 2 is true.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlag("false");
                }
                list.get(position).setFlag("true");
                fta.notifyDataSetChanged();
            }
        });
    }

    public void setData(VoucherInfo orderInfo) {
    }

    /**
     * 从json文件解析
     * 并填充类
     */
    private void analysisFeedBackType() {
        try {
            // Reads the asset through GetJson; each array element must be an object with string
            // name, id and flag keys.
            String json = GetJson.getJson("feed_back_type.json", this);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an object throws ClassCastException, which the
                // JSONException catch below does not handle.
                JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                FeedBack ft = new FeedBack();
                //动态获取json的值
                String name = jsonActionObject.getString("name");
                String id = jsonActionObject.getString("id");
                String flag = jsonActionObject.getString("flag");
                ft.setId(id);
                ft.setName(name);
                ft.setFlag(flag);
                list.add(ft);
            }
        } catch (JSONException e) {
            // A missing key stops the loop at that element; entries added before it stay in the
            // list and the rest are skipped.
            e.printStackTrace();
            Log.e("json:", "feed_back_type.json解析异常");
        }

    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.feed_problem, R.id.feed_submit);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("申诉反馈");
    }

    /**
     * 从model类获取点击的反馈类型并传回类型名称
     *
     * @return 类型名称
     */
    private String getFeedTypeName() {
        String typeId = "";
        // Returns the name, not the id, of the flagged item. If several are flagged, which can
        // only come from the JSON before any tap, the last one wins. With none flagged it returns
        // an empty string, which onClick treats as no selection.
        for (FeedBack ft : list) {
            if (ft.getFlag().equals("true")) {
                typeId = ft.getName();
            }
        }
        return typeId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_problem:
                //常见问题
                JUtils.Toast("常见问题\n敬请期待");
                break;
            case R.id.feed_submit:
                //提交反馈
                String typeId = getFeedTypeName();
                if (TextUtils.isEmpty(typeId)) {
                    JUtils.Toast("请选择反馈类型");
                    break;
                }
                if (TextUtils.isEmpty(feed_content_ed.getText().toString())) {

                    JUtils.Toast("请输入反馈内容");
                    break;
                }
                // The contact passes if it is either an email or a mobile number; submission stops
                // only when both checks fail.
                if (!LhjUtlis.isEmail(feed_phone_ed.getText().toString())) {
                    if (!IsPhoneUtil.isMobileNO(feed_phone_ed.getText().toString())) {
                        JUtils.Toast("手机或邮箱格式有误");
                        break;
                    }
                }
                // Reached only after the type, content and contact checks have all passed; the
                // presenter shows the progress dialog and the result.
                getPresenter().yijianfankui(mOrderId, typeId, feed_content_ed.getText().toString().trim(), feed_phone_ed.getText().toString().trim());


                break;
        }
    }
}
