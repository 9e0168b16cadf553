package com.lorvotix.wl.fragment;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;

/**
 * The shop (商城) tab's page. MainActivity opens the shop itself in AboutActivity (type 7) when
 * the tab is chosen and switches straight back, so this page holds nothing.
 */
@RequiresPresenter(LygPresenter.class)
public class LygFragment extends BeamFragment<LygPresenter> {
    @Override
    protected int getLayout() {
        return R.layout.fragment_lyg;
    }
}
