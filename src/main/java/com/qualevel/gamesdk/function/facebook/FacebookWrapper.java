/*
 * Holds one shared instance that starts the Facebook SDK with the FACEBOOK_APP_ID config value and
 * passes activity results on to it.
 */
package com.qualevel.gamesdk.function.facebook;

import android.app.Activity;
import android.content.Intent;

import com.qualevel.gamesdk.function.AtlasGameSDK;

import standin.facebook.FacebookStandIn;

/**
 * The SDK's door to Facebook.
 */
public class FacebookWrapper {
    private static final FacebookWrapper sInstance = new FacebookWrapper();

    public static FacebookWrapper getInstance() {
        return sInstance;
    }

    public void initFacebookSDK(Activity activity) {
        // The app id is read from the SDK config on each call, not cached.
        FacebookStandIn.initialize(activity, AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookStandIn.onActivityResult(requestCode, resultCode, data);
    }
}
