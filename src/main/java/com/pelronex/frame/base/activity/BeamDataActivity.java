/*
 * Toolbar activity that declares BeamDataActivityPresenter through RequiresPresenter. Its setData
 * and setError hooks are empty, and subclasses override them to show a loaded value of type M or a
 * failure.
 */
package com.pelronex.frame.base.activity;

import com.pelronex.frame.bijection.RequiresPresenter;

@RequiresPresenter(BeamDataActivityPresenter.class)
/**
 * @Description: activity whose presenter delivers data or an error
 */
public abstract class BeamDataActivity<T extends BeamDataActivityPresenter, M> extends BeamToolBarActivity<T> {


    public void setData(final M data) {
    }


    public void setError(Throwable e) {
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


}
