/*
 * Lists InsBaoYunShuTypeInfo transport types, handing the context and list to FlagAdapter, which
 * does all the row work.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;

import com.lorvotix.wl.model.InsBaoYunShuTypeInfo;

import java.util.List;

/** The transport types of InsYunShuTypeDialog's list. */
public class InsYunShuAdapter extends FlagAdapter<InsBaoYunShuTypeInfo> {
    public InsYunShuAdapter(Context c, List<InsBaoYunShuTypeInfo> list) {
        super(c, list);
    }
}
