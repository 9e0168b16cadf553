package com.pelronex.frame;

import com.pelronex.frame.base.activity.BeamBaseActivity;
import com.pelronex.frame.delegage.ViewExpansionDelegate;

/**
 * Framework factory for the parts that a screen gets by default.
 */
public class Bean {
    public static ViewExpansionDelegate createViewExpansionDelegate(BeamBaseActivity activity) {
        return new ViewExpansionDelegate(activity);
    }
}
