/*
 * Shows tab 2's insurance records: InsuranceRecordPresenter2 loads them and 2 is passed to the
 * shared list fragment.
 */
package com.lorvotix.wl.fragment.insurance;

import com.pelronex.frame.bijection.RequiresPresenter;

/**
 * Records of tab 2 of InsuranceRecordActivity (ZHONGAN).
 */
@RequiresPresenter(InsuranceRecordPresenter2.class)
public class InsuranceRecordFragment2 extends InsuranceRecordListFragment<InsuranceRecordPresenter2> {
    public InsuranceRecordFragment2() {
        super(2);
    }
}
