/*
 * Lists InsBaoZhuangInfo packing types; it only passes the context and list to FlagAdapter, which
 * builds the rows.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;

import com.lorvotix.wl.model.InsBaoZhuangInfo;

import java.util.List;

/** The packing types of InsBaozhuangDialog's list. */
public class InsBaoZhuangAdapter extends FlagAdapter<InsBaoZhuangInfo> {
    public InsBaoZhuangAdapter(Context c, List<InsBaoZhuangInfo> list) {
        super(c, list);
    }
}
