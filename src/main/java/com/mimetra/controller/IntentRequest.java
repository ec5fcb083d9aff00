package com.mimetra.controller;

import android.app.Activity;
import android.content.Intent;

import com.qualevel.gamesdk.data.UserInformation;

/**
 * Reads how the game was opened: a deep link (intent data) is kept for the requests.
 */
public class IntentRequest {

    /**
     * The activity is the one whose intent is handled; nothing of it is kept.
     */
    public IntentRequest(Activity activity) {
    }

    public void handleInboundIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            UserInformation.getInstance().setDeeplinkFlag(1);
            UserInformation.getInstance().setDeepLinkURL(intent.getData().toString());
        }
    }
}
