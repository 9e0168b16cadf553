/*
 * Lists WeightUnit entries for the weight-unit grid, passing the context and list to FlagAdapter,
 * which builds the rows.
 */
package com.lorvotix.wl.adapter;

import android.content.Context;

import com.lorvotix.wl.model.WeightUnit;

import java.util.List;

/** The weight units of WeightUnitDialog's grid. */
public class WeightUnitAdapter extends FlagAdapter<WeightUnit> {
    public WeightUnitAdapter(Context c, List<WeightUnit> list) {
        super(c, list);
    }
}
