/*
 * Lets the user pick one entry from ins_yunshu.json, parsed into InsBaoYunShuTypeInfo rows in the
 * constructor. Rows whose name equals the caller's TextView text begin flagged "true". Tapping a
 * row makes it the only flagged one, writes its name to the TextView, records its id in code and
 * closes the dialog. Cancelling with an outside touch writes nothing.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.InsYunShuAdapter;
import com.lorvotix.wl.model.InsBaoYunShuTypeInfo;
import com.lorvotix.wl.util.GetJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsYunShuTypeDialog extends Dialog {
    private Context context;
    private ListView gv;
    private InsYunShuAdapter pa;
    private List<InsBaoYunShuTypeInfo> list = new ArrayList<InsBaoYunShuTypeInfo>();
    private TextView tv;
    /**
     * Public so the caller can read the chosen id after dismissal. It is written only on a tap.
     */
    public String code = "";

    public InsYunShuTypeDialog(Context context, TextView tv) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.tv = tv;
        setCanceledOnTouchOutside(true);
        // initalize runs after tv is stored because initgridviewdata compares names against tv's
        // text.
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_ins_yushu, null);
        setContentView(view);
        initgridviewdata();
        gv = (ListView) view.findViewById(R.id.pop_gv);
        pa = new InsYunShuAdapter(context, list);
        gv.setAdapter(pa);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlag("false");
                }
                list.get(position).setFlag("true");
                pa.notifyDataSetChanged();
                tv.setText(list.get(position).getName());
                code = list.get(position).getId();
                // Dismissing right after the tap means the refreshed flags are seen only if this
                // same instance is shown again.
                dismiss();
            }
        });
        initWindow();
    }

    /**
     * Each row needs id, name and flag keys. getString throws JSONException when one is missing,
     * which ends the loop, logs through JLog and keeps only the earlier rows. Repeated calls
     * append duplicates, because list is never cleared.
     */
    public void initgridviewdata() {
        try {
            String json = GetJson.getJson("ins_yunshu.json", context);
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
                String id = jsonActionObject.getString("id");
                String name = jsonActionObject.getString("name");
                String flag = jsonActionObject.getString("flag");
                InsBaoYunShuTypeInfo ft = new InsBaoYunShuTypeInfo(id, name, flag);
                list.add(ft);
            }
            for (InsBaoYunShuTypeInfo rb : list) {
                // Uses equals on the name, so any difference in spacing or case leaves no row
                // flagged.
                if (rb.getName().equals(tv.getText().toString())) {
                    rb.setFlag("true");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JLog.e("json:ins_yunshu.json解析异常");
        }
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 95% of the screen; for example, 800 px gives 760 px.
        lp.width = (int) (d.widthPixels * 0.95);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
