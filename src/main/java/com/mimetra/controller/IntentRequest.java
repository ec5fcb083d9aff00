package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;

import com.qualevel.gamesdk.data.UserInformation;

/**
 * Reads how the game was opened: a deep link (intent data) is kept for the requests.
 */
public class IntentRequest {
    private final Activity activity;

    public IntentRequest(Activity activity) {
        this.activity = activity;
    }

    public void handleInboundIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            UserInformation.getInstance().setDeeplinkFlag(1);
            UserInformation.getInstance().setDeepLinkURL(intent.getData().toString());
        }
    }
}
