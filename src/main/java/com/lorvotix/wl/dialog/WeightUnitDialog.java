/*
 * Shows a centered grid dialog for picking a weight unit. The constructor inflates the layout and
 * loads the unit list from a JSON file. It marks the entry whose name matches the unit passed in,
 * then binds the list to the grid through the adapter. Tapping a cell moves the single "true" flag
 * to that cell, rewrites the given label, stores the chosen name in the public unit field and
 * closes the dialog.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.WeightUnitAdapter;
import com.lorvotix.wl.model.WeightUnit;
import com.lorvotix.wl.util.GetJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightUnitDialog extends Dialog {

    private Context context;
    private GridView gv;
    private List<WeightUnit> list = new ArrayList<>();
    private WeightUnitAdapter pa;
    private TextView tv;
    /**
     * Holds the unit given to the constructor until a tap replaces it with the chosen name; it is
     * public and is written only here and in the click handler.
     */
    public String unit;

    public WeightUnitDialog(Context context, TextView tv, String unit) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.tv = tv;
        this.unit = unit;
        this.setCanceledOnTouchOutside(true);
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_weight_unit, null);
        setContentView(view);
        // Must run before the adapter is built, since the adapter is created over the already
        // filled list; it also reads unit, so the constructor sets unit before calling initalize.
        initgridviewdata();
        gv = (GridView) view.findViewById(R.id.pop_gv);
        pa = new WeightUnitAdapter(context, list);
        gv.setAdapter(pa);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag first so that exactly one entry is marked after the tap, then
                // refreshes the grid to redraw the marks.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlag("false");
                }
                list.get(position).setFlag("true");
                pa.notifyDataSetChanged();
                // The label gets a fixed prefix followed by the chosen name in parentheses and a
                // colon.
                tv.setText("货量(" + list.get(position).getName() + "):");
                unit = list.get(position).getName();
                WeightUnitDialog.this.dismiss();
            }
        });
        initWindow();
    }

    public void initgridviewdata() {

        try {
            // Each array element must be an object with string fields id, name and flag; a missing
            // field throws JSONException, which stops parsing and keeps only the entries added
            // before it.
            String json = GetJson.getJson("weight_unit.json", context);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                String id = jsonActionObject.getString("id");
                String name = jsonActionObject.getString("name");
                String flag = jsonActionObject.getString("flag");
                WeightUnit ft = new WeightUnit(id, name, flag);
                list.add(ft);
            }
            // The name comparison is exact and case-sensitive, and a null unit matches nothing;
            // with no match, the flags read from the JSON stay as they were.
            for (WeightUnit rb : list) {
                if (rb.getName().equals(unit)) {
                    rb.setFlag("true");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("json:", "WeightUnit_type.json解析异常");
        }
    }


    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080-pixel-wide screen gives a width of 1026 pixels; the height keeps the
        // window's own value.
        lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的0.95
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
