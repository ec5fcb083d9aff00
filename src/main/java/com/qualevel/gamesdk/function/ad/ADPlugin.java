/*
 * Each method is a static one-line call on the ad SDK's shared manager, keeping no state of its
 * own. The host has to call each one from its own matching lifecycle method.
 */
package com.qualevel.gamesdk.function.ad;

import android.app.Activity;

import com.ad.sdk.ADManager;

/**
 * Hands the SDK's start and the activity's lifecycle on to the ad SDK.
 */
public class ADPlugin {

    /**
     * Takes no activity, unlike the lifecycle forwarders below.
     */
    public static void initAdSdk() {
        ADManager.getInstance().init();
    }

    public static void onCreate(Activity activity) {
        ADManager.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        ADManager.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        ADManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        ADManager.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        ADManager.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        ADManager.getInstance().onDestroy(activity);
    }
}
