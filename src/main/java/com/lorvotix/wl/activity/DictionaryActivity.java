/*
 * Lets the user pick one car model and up to three car lengths from server dictionary lists, then
 * returns them to the caller. The first list is loaded for the group code passed in the Intent.
 * The first tap stores the model and asks the presenter for the carLength list, which replaces the
 * grid through setData. Later taps toggle flags on DictionaryItem objects shared by the adapter
 * and dictionaryItems, while mSelectCount tracks progress. The right title button joins the
 * flagged names and finishes with RESULT_OK.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.DictionaryItem;
import com.lorvotix.wl.util.JUtils;

import java.util.List;

@RequiresPresenter(DictionaryPresenter.class)
public class DictionaryActivity extends BeamToolBarActivity<DictionaryPresenter> {

    public static final String CARMODEL = "carModel";
    public static final String CARLENGTH = "carLength";
    public static final String CARWEIGHT = "carWeight";
    public static final String GOODSTYPE = "goodsType";
    /**
     * CAR_MODEL serves as the request code in the fragment launcher.
     */
    public static final int CAR_MODEL = 17;
    public static final int CAR_LENGTH = 18;
    public static final int CAR_WEIGHT = 19;
    public static final int GOODS_TYPE = 20;
    List<DictionaryItem> dictionaryItems;
    private String mCarModel = "";
    private String mCarLength = "";
    private GridView gv_data;
    /**
     * The count is 0 before a model is picked and 1 after it, plus 1 for each selected length. The
     * "不限" length sets it to 2 directly. The limit check at 4 therefore allows at most three
     * lengths.
     */
    private int mSelectCount;
    private Adapter mAdapter;
    private String mCurrentGroupCode;

    /**
     * Starts the picker with startActivity; only the fragment overload requests a result, using
     * CAR_MODEL as the request code.
     */
    public static void luanchActivity(Activity activity, String typeGroupCode) {
        Intent intent = new Intent(activity, DictionaryActivity.class);
        intent.putExtra("typeGroupCode", typeGroupCode);
        activity.startActivity(intent);
    }

    public static void luanchActivity(Fragment fragment, String typeGroupCode) {
        Intent intent = new Intent(fragment.getActivity(), DictionaryActivity.class);
        intent.putExtra("typeGroupCode", typeGroupCode);
        fragment.startActivityForResult(intent, CAR_MODEL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        mCurrentGroupCode = getIntent().getStringExtra("typeGroupCode");
    }

    /**
     * Builds a fresh adapter for each loaded list, so the car length list replaces the model list.
     * The same item objects stay in dictionaryItems, so flags set through the adapter are seen by
     * the clear-all and confirm loops.
     */
    public void setData(List<DictionaryItem> dictionaryItems) {
        mAdapter = new Adapter(this);
        gv_data.setAdapter(mAdapter);
        mAdapter.addAll(dictionaryItems);
        this.dictionaryItems = dictionaryItems;
    }

    @Override
    public void initView() {
        super.initView();
        gv_data = (GridView) get(R.id.gv_data);
        if ("carModel".equalsIgnoreCase(mCurrentGroupCode)) {
            setUserTitle("车型车长");
        } else if ("carLength".equalsIgnoreCase(mCurrentGroupCode)) {
            setUserTitle("车型车长");
        } else if ("carWeight".equalsIgnoreCase(mCurrentGroupCode)) {

        } else if ("goodsType".equalsIgnoreCase(mCurrentGroupCode)) {
            setUserTitle("车型车长");
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // First pick chooses the car model, then the car lengths are loaded for selection
                if (mSelectCount == 0) {
                    mCarModel = mAdapter.getItem(position).getTypename();
                    mSelectCount = 1;
                    getPresenter().dofindDictionary("carLength");
                } else {
                    // "不限" is exclusive. Choosing it clears every flag and sets the count to 2.
                    // Tapping it again unflags it and returns to the model-only state with an
                    // empty mCarLength. While it is chosen, other lengths are refused.
                    if (mAdapter.getItem(position).getTypename().equals("不限")) {
                        if (flag) {
                            mAdapter.getItem(position).setFlag(false);
                            flag = false;
                            mSelectCount = 1;
                            mCarLength = "";
                        } else {
                            for (DictionaryItem item : dictionaryItems) {
                                item.setFlag(false);
                            }
                            mAdapter.getItem(position).setFlag(true);
                            flag = true;
                            mSelectCount = 2;
                        }
                    } else {
                        if (flag) {
                            JUtils.Toast("车长已选择'不限'");
                            return;
                        }
                        // Ordinary lengths toggle. Because the model counts as 1, a count of 4
                        // already means three lengths, so a fourth is refused.
                        if (mAdapter.getItem(position).isFlag()) {
                            mAdapter.getItem(position).setFlag(false);
                            mSelectCount--;
                        } else {
                            if (mSelectCount >= 4) {
                                JUtils.Toast("车长最多选择3个");
                                return;
                            }
                            mAdapter.getItem(position).setFlag(true);
                            mSelectCount++;
                        }
                    }
                    // Redraws the grid so flagged items turn red.
                    mAdapter.update();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().dofindDictionary(getIntent().getStringExtra("typeGroupCode"));
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setRightText("确定");
        titleBar.setRightVisible(true);
        titleBar.setOnRightClickListener(this);
    }

    /**
     * True while "不限" is the chosen car length.
     */
    boolean flag = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The count must be at least 2, meaning a model plus a length, before the result
                // is built.
                if (mSelectCount <= 0) {
                    JUtils.Toast("还未选择车长车型");
                } else if (mSelectCount == 1) {
                    JUtils.Toast("还未选择车长");
                } else {
                    for (DictionaryItem item : dictionaryItems) {
                        if (item.isFlag()) {
                            // Flagged names are joined with a trailing '-', which the substring
                            // then drops: items A and B give "A-B-" and then "A-B".
                            mCarLength += item.getTypename() + "-";
                        }
                    }
                    String substring = mCarLength.substring(0, mCarLength.length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra(CARMODEL, mCarModel);
                    intent.putExtra(CARLENGTH, substring);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter that shows each item's type name, in red when the item is flagged; getView
     * inflates a new row on every call.
     */
    class Adapter extends ArrayAdapter<DictionaryItem> {

        LayoutInflater inflater = LayoutInflater.from(DictionaryActivity.this);

        public Adapter(Context con) {
            super(con, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.city_item, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(getItem(position).getTypename());
            if (getItem(position).isFlag()) {
                tv_city.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_city.setTextColor(getResources().getColor(R.color.textcolor_dark1));
            }
            return view;
        }

        public void update() {
            notifyDataSetChanged();
        }


    }
}
