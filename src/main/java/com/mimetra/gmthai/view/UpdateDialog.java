/*
 * Shows a message dialog whose one button opens the SDK's web screen on the UPDATE page as an
 * UPGRADE_TYPE visit.
 */
package com.mimetra.gmthai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;

/**
 * Asks a guest to bind the account before paying; the button opens the bind page.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(ResourceUtils.getStringId(activity, "sdk_upgrade_message")));
        // Only a positive button is set, so closing the dialog any other way opens nothing. The
        // null params become an empty map in startWebViewActivity.
        setButton(BUTTON_POSITIVE, activity.getString(ResourceUtils.getStringId(activity, "sdk_upgrade")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AtlasGameSDK.startWebViewActivity(activity, null, IntentType.UPGRADE_TYPE, WebType.UPDATE);
                    }
                });
    }
}
