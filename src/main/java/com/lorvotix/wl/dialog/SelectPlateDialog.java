/*
 * Shows a grid of plate types read through GetJson from plate_type.json and writes the tapped
 * type's name into a caller-supplied TextView. initalize first fills list through
 * initgridviewdata, then builds the PlateAdapter over that same list, so the entry matching the
 * TextView's current text starts flagged. A tap moves the single true flag to the chosen Plate,
 * copies its name to the TextView and dismisses.
 */
package com.lorvotix.wl.dialog;

import android.annotation.SuppressLint;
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
import com.lorvotix.wl.adapter.PlateAdapter;
import com.lorvotix.wl.model.Plate;
import com.lorvotix.wl.util.GetJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlateDialog extends Dialog {
	private Context context;
	private GridView gv;
	private List<Plate> list = new ArrayList<Plate>();
	private PlateAdapter pa;
	private TextView tv;

	public SelectPlateDialog(Context context, TextView tv) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.tv = tv;
		setCanceledOnTouchOutside(true);
		initalize();
	}

	@SuppressLint("InflateParams")
	private void initalize() {

		View view = LayoutInflater.from(context).inflate(R.layout.pop_plate, null);
		setContentView(view);

		// Must run before the adapter is created, because the adapter is given list and the
		// current text of tv decides the initial flag.
		initgridviewdata();
		gv = (GridView) view.findViewById(R.id.pop_gv);
		pa = new PlateAdapter(context, list);

		gv.setAdapter(pa);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < list.size(); i++) {
					// Flags are the strings true and false; clearing all of them before setting
					// one leaves exactly one entry marked after a tap.
					list.get(i).setFlag("false");
				}
				list.get(position).setFlag("true");
				pa.notifyDataSetChanged();
				tv.setText(list.get(position).getName());
				dismiss();
			}
		});

		initWindow();

	}

	//读取车牌类型json

	public void initgridviewdata() {
		try {
			String json = GetJson.getJson("plate_type.json", context);
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
				String id = jsonActionObject.getString("id");
				String name = jsonActionObject.getString("name");
				String flag = jsonActionObject.getString("flag");
				Plate ft = new Plate(id, name, flag);
				list.add(ft);
			}

			for (Plate rb : list) {
				// The match is exact after trimming the TextView text, so text with surrounding
				// spaces around X selects only an entry named X. It sets true without clearing
				// flags loaded from the JSON.
				if (rb.getName().equals(tv.getText().toString().trim())) {
					rb.setFlag("true");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("json:", "plate_type.json解析异常");
		}
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的0.95
		lp.gravity = Gravity.TOP;
		lp.y = 310;
		dialogWindow.setAttributes(lp);
	}
}
