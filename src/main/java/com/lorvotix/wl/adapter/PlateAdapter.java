package com.lorvotix.wl.adapter;

import android.content.Context;

import com.lorvotix.wl.model.Plate;

import java.util.List;

/** The plate types of SelectPlateDialog's grid. */
public class PlateAdapter extends FlagAdapter<Plate> {
    public PlateAdapter(Context c, List<Plate> list) {
        super(c, list);
    }
}
