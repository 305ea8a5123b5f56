/*
 * Shows or hides a non-cancelable progress dialog on a fragment manager. It finds the shown dialog
 * again by a fixed tag, so once the dialog is added, a repeated call with the same visibility does
 * nothing.
 */
package com.bravano.vvportal.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A loading indicator shown over the screen.
 */
public class LoadingFragment extends DialogFragment {
    private static final String TAG = "loading";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside touches do not close it; it is closed through
        // setLoadingVisible(fm, false).
        setCancelable(false);
        return new ProgressBar(inflater.getContext());
    }

    public static void showLoading(FragmentManager fm) {
        setLoadingVisible(fm, true);
    }

    public static void setLoadingVisible(FragmentManager fm, boolean visible) {
        LoadingFragment shown = (LoadingFragment) fm.findFragmentByTag(TAG);
        if (visible && shown == null) {
            new LoadingFragment().show(fm, TAG);
        } else if (!visible && shown != null) {
            // dismissAllowingStateLoss lets hiding proceed even after the host has saved its
            // state, where a plain dismiss would throw.
            shown.dismissAllowingStateLoss();
        }
    }
}
