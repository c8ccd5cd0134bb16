package com.ss.union.login.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of the SDK's screens: a loading indicator over the screen, and the back key.
 */
public abstract class AbsMobileFragment extends Fragment {
    private ProgressBar loadingView;

    public void showLoading() {
        View root = getView();
        if (loadingView != null || !(root instanceof ViewGroup)) {
            return;
        }
        loadingView = new ProgressBar(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((ViewGroup) root).addView(loadingView, params);
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * @return true when the screen handled the back key itself
     */
    public abstract boolean onBackPressed();
}
