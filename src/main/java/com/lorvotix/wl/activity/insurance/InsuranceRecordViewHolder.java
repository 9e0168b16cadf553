/*
 * Binds one insurance record to a list row and routes the row's buttons to the right presenter.
 * setData fills the texts, decides from the paid and insured flags which buttons show, and stores
 * the record as the tag of every button. onClick reads the record back from the tag of the clicked
 * view. The tab type given at construction decides which fragment class the stored fragment is
 * cast to and which payment path is taken, so a holder must be built with its own tab's fragment.
 * The ZHONGAN cashier and the wallet go through the activity's presenter; the other actions go
 * through the fragment's presenter.
 */
package com.lorvotix.wl.activity.insurance;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment2;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment3;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.util.LhjUtlis;

/**
 * One insurance record of a tab of InsuranceRecordActivity (type 1 PICC, 2 ZHONGAN, 3 CCIC). An
 * unpaid one can be paid (ZHONGAN through its cashier, the others through SelectPayDialog) or
 * deleted; a paid ZHONGAN policy can be surrendered; 详情 opens InsuranceRecordDetailsActivity.
 */
public class InsuranceRecordViewHolder extends BaseViewHolder<InsuranceRecordInfo> implements View.OnClickListener,
        SelectPayDialog.OnPhotoDialogClickListener2 {
    TextView item_ins_record_company = $(R.id.item_ins_record_company);
    TextView item_ins_record_name = $(R.id.item_ins_record_name);
    TextView item_ins_record_ono = $(R.id.item_ins_record_ono);
    TextView item_ins_record_money = $(R.id.item_ins_record_money);
    TextView item_ins_record_time = $(R.id.item_ins_record_time);
    TextView item_ins_record_status = $(R.id.item_ins_record_status);
    TextView item_ins_record_pay = $(R.id.item_ins_record_pay);
    TextView item_ins_record_del = $(R.id.item_ins_record_del);
    TextView item_ins_record_tuibao = $(R.id.item_ins_record_tuibao);
    TextView item_ins_record_detail = $(R.id.item_ins_record_detail);
    /**
     * Owner of the presenter used for ZHONGAN payment and the wallet password check; it is also
     * the context for the dialogs.
     */
    private InsuranceRecordActivity act;
    private Fragment fragment;
    /**
     * Must match the fragment's class, since the casts in onClick and onPayForment depend on it.
     */
    private int type;
    /**
     * Kept as a field so onPayForment can dismiss the dialog that called it.
     */
    SelectPayDialog spd;

    public InsuranceRecordViewHolder(InsuranceRecordActivity act, ViewGroup parent, Fragment fragment, int type) {
        super(parent, R.layout.item_insurance_record);
        this.act = act;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void setData(InsuranceRecordInfo data) {
        super.setData(data);
        String company = data.getInsurance_company();
        // Known company codes become Chinese names, and any other code is shown as received. The
        // company must not be null, because equals is called on it.
        item_ins_record_company.setText(company.equals("CCIC") ? "大地保险" : company.equals("ZHONGAN") ? "众安保险" : company.equals("PICC") ? "人保保险" : company);
        item_ins_record_name.setText(data.getInsurance_type_name());
        item_ins_record_ono.setText(data.getOrder_no());
        item_ins_record_money.setText(data.getInsurance_cost() + "元");
        item_ins_record_time.setText(LhjUtlis.strdate2diy2(data.getCreate_time()));
        // Only the string "1" counts as paid. Any other value leaves the pay and delete buttons
        // visible.
        boolean paid = data.getIs_pay().equals("1");
        // A paid record reads 已支付 while is_insurer is "1" and 已退保 otherwise. For example, is_pay
        // "1" with is_insurer "0" shows 已退保.
        item_ins_record_status.setText(!paid ? "未支付" : data.getIs_insurer().equals("1") ? "已支付" : "已退保");
        item_ins_record_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
        item_ins_record_del.setVisibility(paid ? View.GONE : View.VISIBLE);
        // Surrender shows only on the ZHONGAN tab and only for a paid policy still in force
        // (is_pay "1" and is_insurer "1"). After surrender the button is hidden again.
        item_ins_record_tuibao.setVisibility(type == 2 && paid && data.getIs_insurer().equals("1") ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the tag is reset on every bind. A click then acts on the record
        // shown now, not on an earlier one.
        View[] buttons = {item_ins_record_pay, item_ins_record_del, item_ins_record_tuibao, item_ins_record_detail};
        for (View b : buttons) {
            b.setTag(data);
            b.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The record comes from the tag rather than from a field, because setData put it on each
        // of these buttons.
        final InsuranceRecordInfo data = (InsuranceRecordInfo) v.getTag();
        switch (v.getId()) {
            case R.id.item_ins_record_detail:
                InsuranceRecordDetailsActivity.luanchActivity(act, data.getID());
                break;
            case R.id.item_ins_record_pay:
                // ZHONGAN offers no choice of pay method here; its payment goes straight to the
                // activity's presenter.
                if (type == 2) {
                    act.getPresenter().payforment_ZA(data);
                } else {
                    spd = new SelectPayDialog(act);
                    // The record travels with the listener, so the dialog hands it back in
                    // onPayForment.
                    spd.setOnPhotoDialogClickListener2(this, data);
                    spd.show();
                }
                break;
            case R.id.item_ins_record_del:
                confirm("确定删除该投保记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast follows type, so type 3, and any value other than 1 or 2, is
                        // treated as InsuranceRecordFragment3.
                        if (type == 1) {
                            ((InsuranceRecordFragment) fragment).getPresenter().orderCancel(data);
                        } else if (type == 2) {
                            ((InsuranceRecordFragment2) fragment).getPresenter().orderCancel(data);
                        } else {
                            ((InsuranceRecordFragment3) fragment).getPresenter().orderCancel(data);
                        }
                    }
                });
                break;
            case R.id.item_ins_record_tuibao:
                // setData shows this button only for type 2, so the fragment here is an
                // InsuranceRecordFragment2.
                confirm("确定退保？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InsuranceRecordFragment2) fragment).getPresenter().orderSurrender(data);
                    }
                });
                break;
        }
    }

    /**
     * The positive button runs ok; the negative button has no listener and only closes the dialog.
     */
    private void confirm(String message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(act).setTitle("提示").setMessage(message)
                .setPositiveButton("确认", ok).setNegativeButton("取消", null).create().show();
    }

    /** 1 Alipay, 2 WeChat through the tab's presenter; 3 the wallet after the pay password. */
    @Override
    public void onPayForment(int formenttype, InsuranceRecordInfo iri) {
        // spd is the dialog opened by the pay button, the one that registered this listener.
        spd.dismiss();
        if (formenttype == 3) {
            // Wallet payment goes to the activity's presenter with the record, whatever the tab.
            act.getPresenter().queryTraPwd(1, iri);
        } else if (type == 1) {
            if (formenttype == 1) ((InsuranceRecordFragment) fragment).getPresenter().payforment(iri);
            else ((InsuranceRecordFragment) fragment).getPresenter().payforment_wx(iri);
        } else {
            if (formenttype == 1) ((InsuranceRecordFragment3) fragment).getPresenter().payforment(iri);
            else ((InsuranceRecordFragment3) fragment).getPresenter().payforment_wx(iri);
        }
    }
}
