/*
 * A progress dialog that cannot be cancelled, uses the SDK's "l1_sdk_dialog_progress" layout, and
 * shows only while the activity that owns it is still valid.
 */
package com.qualevel.gamesdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * <p>
 * Custom progress dialog
 * <p>
 *
 */

public class CustomProgressDialog extends ProgressDialog {

    /**
     * The owning activity is kept for inflating the layout and for the validity check in show.
     */
    private Activity mActivity = null;

    public CustomProgressDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    public CustomProgressDialog(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View toastLayout = inflater.inflate(ResourceUtils.getLayoutId(
                mActivity, "l1_sdk_dialog_progress"), null);
        setContentView(toastLayout);
    }
     
    /**
     * Dismisses only when the dialog is showing, so it can be called at any time.
     */
    public void dismissCPDialog() {
        if (isShowing()) {
             dismiss();
        }
    }

    @Override
    public void show() {
        // When the activity is not valid, show does nothing instead of opening the window.
        if (CommonUtils.isValidActivity(mActivity)) {
            super.show();
        }
    }
}
