/*
 * Shows a long toast built from the sdk_welcome string resource, with the current user name filled
 * into its format.
 */
package com.mimetra.gmthai.view;

import android.app.Activity;
import android.widget.Toast;

import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * Welcomes the signed-in player by name.
 */
public class WelcomeToast {
    private final Activity activity;

    public WelcomeToast(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The user name is read when show runs, so call it after the login has stored the name.
        String text = activity.getString(ResourceUtils.getStringId(activity, "sdk_welcome"),
                UserInformation.getInstance().getUserName());
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
