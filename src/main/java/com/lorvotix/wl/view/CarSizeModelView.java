/*
 * Shows a grid of dictionary items and reports either the tapped item's type name or a press of
 * the exit button to a registered callback, together with the type string stored by setData. Only
 * the one-argument constructor inflates the layout and runs init; the other constructors do
 * neither, so a caller using them must call init after the children exist. setData must follow
 * init, since it uses the grid and adapter that init creates.
 */
package com.lorvotix.wl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.DictionaryItem;

import java.util.List;

public class CarSizeModelView extends LinearLayout implements
        android.view.View.OnClickListener {

    private GridView gv_data;
    private Button btn_ok;
    private CarAdapter mCarAdapter;
    private ICallBack mCallBack;
    private String mType;

    public CarSizeModelView(Context context) {
        super(context);
        // Made in code, the view has no children yet: the grid and the button come from the layout.
        LayoutInflater.from(context).inflate(R.layout.layout_car_size_model, this, true);
        init();
    }

    public void init() {
        // Order matters: initView finds the grid and button, initData creates the adapter, and
        // setListener binds the grid that initView found.
        initView();
        initData();
        setListener();
    }

    public CarSizeModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarSizeModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        gv_data = (GridView) findViewById(R.id.gv_data);
        btn_ok = (Button) findViewById(R.id.btn_exit_out);
        btn_ok.setOnClickListener(this);
    }

    private void initData() {
        mCarAdapter = new CarAdapter(getContext());
    }

    public void setData(List<DictionaryItem> dictionaryItems, String type) {
        // Each call rebinds the adapter and replaces its contents. mType stays null until the
        // first call, so callbacks fired before it pass null.
        mType = type;
        gv_data.setAdapter(mCarAdapter);
        mCarAdapter.clear();
        mCarAdapter.addAll(dictionaryItems);
    }

    private void setListener() {
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list; with no callback set, taps are
                // ignored.
                if (mCallBack != null) {
                    mCallBack.onCarSizeCallBack(mCarAdapter.getItem(position).getTypename(), mType);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out:
                if (mCallBack != null) {
                    mCallBack.onAllCarBackBack(mType);
                }
                break;
        }
    }

    public void setCallBack(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * onCarSizeCallBack receives the tapped item's type name, and onAllCarBackBack is fired by the
     * exit button; both receive the string last given to setData.
     */
    public interface ICallBack {
        public void onCarSizeCallBack(String size, String type);

        public void onAllCarBackBack(String type);
    }

    class CarAdapter extends ArrayAdapter<DictionaryItem> {
        /**
         * LayoutInflater
         */
        LayoutInflater inflater = LayoutInflater
                .from(getContext());

        public CarAdapter(Context con) {
            super(con, 0);// 0标示不是每一个item都是xml生成出来的 可以使用自定义的化缘
        }

        // 为数据条目生成视图
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is inflated fresh and shows the item's type name in tv_city.
            View view = inflater.inflate(R.layout.menu_data_item, null);
            TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_city.setText(getItem(position).getTypename());
            return view;
        }

        public void update() {
            notifyDataSetChanged();
        }
    }
}
