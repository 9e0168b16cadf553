/*
 * Shows tab 1's insurance records by passing 1 to the shared list fragment, with
 * InsuranceRecordPresenter loading them.
 */
package com.lorvotix.wl.fragment.insurance;

import com.pelronex.frame.bijection.RequiresPresenter;

/**
 * Records of tab 1 of InsuranceRecordActivity (PICC).
 */
@RequiresPresenter(InsuranceRecordPresenter.class)
public class InsuranceRecordFragment extends InsuranceRecordListFragment<InsuranceRecordPresenter> {
    public InsuranceRecordFragment() {
        super(1);
    }
}
