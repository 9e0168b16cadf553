/*
 * Adds nothing to FlagAdapter, so each bank is shown as a flag entry and highlighted by its flag.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;

import com.lorvotix.wl.model.CashBankBean;

import java.util.List;

/** The banks of BankDialog's list. */
public class CashBankAdapter extends FlagAdapter<CashBankBean> {
    public CashBankAdapter(Context c, List<CashBankBean> list) {
        super(c, list);
    }
}
