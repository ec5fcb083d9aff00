/*
 * Builds a two-button dialog for paying an order. One button sends the order to Google Play
 * billing with the given bundle as the intent's extras. The other opens the SDK's web screen on
 * the recharge page.
 */
package com.mimetra.gmthai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;

/**
 * Lets the player pay the order through Google Play or by web recharge.
 */
public class ThirdPaymentDialog extends AlertDialog {

    public ThirdPaymentDialog(final Activity activity, final Bundle bundle) {
        super(activity);
        setTitle(ResourceUtils.getStringId(activity, "sdk_pay_title"));
        // The positive button starts GooglePlayV3Activity carrying every extra of the bundle. The
        // bundle is copied only when the button is pressed, so the billing screen gets whatever
        // the bundle holds at that moment.
        setButton(BUTTON_POSITIVE, activity.getString(ResourceUtils.getStringId(activity, "sdk_pay_google_play")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, GooglePlayV3Activity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
        // The negative button opens the web recharge page with null params and BROWERS_TYPE; the
        // bundle is not passed on.
        setButton(BUTTON_NEGATIVE, activity.getString(ResourceUtils.getStringId(activity, "sdk_pay_web")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AtlasGameSDK.startWebViewActivity(activity, null, IntentType.BROWERS_TYPE, WebType.RECHARGE);
                    }
                });
    }
}
