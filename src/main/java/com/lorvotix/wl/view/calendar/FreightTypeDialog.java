/*
 * Shows a dialog listing goods types fetched from a URL; tapping one writes its name into the
 * given EditText and closes the dialog. The constructor shows the dialog, installs the custom
 * layout, finds its views and starts the request. The list gets its adapter only after a
 * successful response has filled data. Each entry is numbered as "n:name", and the click handler
 * strips that prefix again.
 */
package com.lorvotix.wl.view.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.model.GoodsType;
import com.lorvotix.wl.util.JUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物类型选择对话框，选中后填入输入框
 */
public class FreightTypeDialog {
	public final Button btn_share;
	 AlertDialog dialog;
	 private final ListView lv_type;
	/**
	 * Stays null until the first successful response; the adapter reads it directly.
	 */
	private List<String> data;
	private Context mContext;
	RelativeLayout ll_content;

	public FreightTypeDialog(final EditText editText, Context context, String webUrl) {
		mContext = context;
		dialog = new AlertDialog.Builder(context).create();
		// show() runs first, so the dialog is created before its window content is replaced with
		// the custom layout.
		dialog.show();

		Window window = dialog.getWindow();

		window.setContentView(R.layout.dialog_freigt_type);

		btn_share = (Button) window.findViewById(R.id.btn_share);
		ll_content = (RelativeLayout) window.findViewById(R.id.ll_content);
		lv_type = (ListView) window.findViewById(R.id.lv_type);
		getData(context,webUrl);

		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				TextView tv = (TextView) view.findViewById(R.id.tv_type);
				Log.d("onItemClick",tv.getText().toString());
				String str = tv.getText().toString();
				 // Keeps the text after the first colon, so "3:木材" becomes "木材". With no colon,
				 // indexOf returns -1 and the whole string is kept.
				 str = str.substring(str.indexOf(":")+1,str.length());
				editText.setText(str);
				dialog.dismiss();
			}
		});

	}

	private void getData(final Context context, String webUrl) {
		App.defaultget(webUrl, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				JLog.e(t);
				String resultCode = null;
				try {
					JSONObject jo = new JSONObject(t);
					resultCode = jo.getString("resultCode");
					// Any resultCode other than SUCCESS leaves the list empty with no message. A
					// missing resultCode throws JSONException and shows the parse-error toast.
					if (resultCode.equalsIgnoreCase("SUCCESS")) {
						Gson gson = new Gson();

						Response<List<GoodsType>> response = gson.fromJson(t, new TypeToken<Response<List<GoodsType>>>() {
						}.getType());
						data = new ArrayList<>();
						int i = 0;
						// Entries named "其他" are skipped here and appended last. For example, [钢材,
						// 其他, 木材] becomes "1:钢材", "2:木材", "3:其他". The "其他" entry is added even
						// when the response has none.
						for(GoodsType type:response.value){
							if(!type.getTypename().equals("其他")) {
								i += 1;
								data.add(i+":"+type.getTypename());
							}
						}
						data.add((i+1)+":其他");
						lv_type.setAdapter(new MyAdapater());

					}
				} catch (JSONException e) {
					e.printStackTrace();
					JUtils.Toast("数据解析异常");
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				JUtils.Toast("获取失败");
			}
		});
	}

	/**
	 * Renders data as-is. getItem returns null and item ids are the positions.
	 */
	class MyAdapater extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if(view==null){
				// Inflates a new row only when no recycled view is passed in.
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_goods_type,null);
			}
			TextView tv = (TextView) view.findViewById(R.id.tv_type);
			tv.setText(data.get(i));
			return view;
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
