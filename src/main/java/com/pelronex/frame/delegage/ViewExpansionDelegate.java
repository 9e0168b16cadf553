/*
 * Makes one ProgressDialog and one full-size progress page per activity on first use and reuses
 * them. The page is a white, clickable FrameLayout with a centred ProgressBar, added to and
 * removed from the activity's getParentView(). Each show and dismiss checks the current state
 * first, so showing the page twice adds it once and dismissing what is not shown does nothing.
 */
package com.pelronex.frame.delegage;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelronex.frame.base.activity.BeamBaseActivity;

/**
 * The waiting states a screen shows: a progress dialog with a message, and a progress page laid
 * over the whole content.
 */
public class ViewExpansionDelegate {
    private final BeamBaseActivity activity;
    private ProgressDialog mProgressDialog;
    private FrameLayout mProgressPage;

    public ViewExpansionDelegate(BeamBaseActivity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String title) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
            // Not cancelable, so the back key and outside taps leave it showing until
            // dismissProgressDialog.
            mProgressDialog.setCancelable(false);
        }
        // The message is set on every call, so a dialog that is already showing can change its
        // text.
        mProgressDialog.setMessage(title);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showProgressPage() {
        if (mProgressPage == null) {
            mProgressPage = new FrameLayout(activity);
            mProgressPage.setBackgroundColor(0xFFFFFFFF);
            // Clickable so that touches stop here instead of reaching the content below.
            mProgressPage.setClickable(true);
            mProgressPage.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // A view can have only one parent, so the page is added only when it is not already shown.
        if (mProgressPage.getParent() == null) {
            activity.getParentView().addView(mProgressPage, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismissProgressPage() {
        if (mProgressPage != null && mProgressPage.getParent() != null) {
            activity.getParentView().removeView(mProgressPage);
        }
    }
}
