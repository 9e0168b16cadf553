/*
 * Lets the user pick one entry from cash_bank.json, loaded through GetJson into CashBankBean rows
 * whose flags are the strings "true" or "false". While the dialog is built, every row whose name
 * equals the caller's TextView text is flagged "true". A tap clears every flag, flags the tapped
 * row, puts its name in the TextView, stores its id in code and dismisses, so callers read code
 * afterwards.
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
import com.lorvotix.wl.adapter.CashBankAdapter;
import com.lorvotix.wl.model.CashBankBean;
import com.lorvotix.wl.util.GetJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现银行卡dialog
 */
public class BankDialog extends Dialog {
  private Context context;
  private ListView dlg_bank_lv;
  private CashBankAdapter adapter;
  private List<CashBankBean> list = new ArrayList<CashBankBean>();
  private TextView tv;
  /**
   * Stays empty until a row is tapped. The preselection made from the TextView text does not fill
   * it.
   */
  public String code = "";

  public BankDialog(Context context, TextView tv) {
    super(context, R.style.selectorDialog);
    this.context = context;
    this.tv = tv;
    setCanceledOnTouchOutside(true);
    // tv is assigned before this call because initgridviewdata reads its text to preselect rows.
    initalize();
  }

  private void initalize() {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_bank, null);
    setContentView(view);
    initgridviewdata();
    dlg_bank_lv = (ListView) view.findViewById(R.id.dlg_bank_lv);
    adapter=new CashBankAdapter(context,list);
    dlg_bank_lv.setAdapter(adapter);
    dlg_bank_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < list.size(); i++) {
          list.get(i).setFlag("false");
        }
        list.get(position).setFlag("true");
        // Redraws the rows so the new flags show.
        adapter.notifyDataSetChanged();
        tv.setText(list.get(position).getName());
        code=list.get(position).getId();
        dismiss();
      }
    });
    initWindow();
  }



  /**
   * Each call appends to list without clearing it. If parsing fails part way, rows added before
   * the failure stay and the name match below is skipped. A missing id, name or flag key also ends
   * parsing this way, because getString throws JSONException.
   */
  public void initgridviewdata() {
    try {
      String json = GetJson.getJson("cash_bank.json", context);
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonActionObject = (JSONObject) jsonArray.get(i);
        String id = jsonActionObject.getString("id");
        String name = jsonActionObject.getString("name");
        String flag = jsonActionObject.getString("flag");
        CashBankBean ft = new CashBankBean(id, name, flag);
        list.add(ft);
      }
      for (CashBankBean rb : list) {
        // Every entry with a matching name is flagged, so duplicate names all show as selected.
        if (rb.getName().equals(tv.getText().toString())) {
          rb.setFlag("true");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      JLog.e("json:cash_bank.json解析异常");
    }
  }

  private void initWindow() {
    Window dialogWindow=getWindow();
    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams lp=dialogWindow.getAttributes();
    DisplayMetrics d=context.getResources().getDisplayMetrics();
    // The width is 95% of the screen; for example, 720 px gives 684 px.
    lp.width=(int) (d.widthPixels * 0.95);
    lp.gravity= Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }
}
