/*
 * Wraps SharedPreferences. The named getSharedPreferences opens any private file, while the typed
 * getters and setters all use the single atlas_sdk file. Getters give "" for a key never written.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences.
 */
public class ApplicationPrefUtils {
    private static final String SDK_PREFS = "atlas_sdk";

    /**
     * Opened in private mode; other classes use it for files of their own, such as
     * UpgradeAppBillingCache.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs(Context context) {
        return getSharedPreferences(context, SDK_PREFS);
    }

    public static void setSDKLocale(Context context, int locale) {
        // apply writes to disk in the background, while a read right after still sees the new
        // value from memory.
        prefs(context).edit().putInt("sdkLocale", locale).apply();
    }

    public static String getGoogleAdveriseId(Context context) {
        return prefs(context).getString("googleAdvertiseId", "");
    }

    public static String getPublishPlatform(Context context) {
        return prefs(context).getString("publishPlatform", "");
    }

    public static void setPublishPlatform(Context context, String platform) {
        prefs(context).edit().putString("publishPlatform", platform).apply();
    }

    public static String getServerCode(Context context) {
        return prefs(context).getString("serverCode", "");
    }

    public static void setServerCode(Context context, String serverCode) {
        prefs(context).edit().putString("serverCode", serverCode).apply();
    }

    /**
     * The user type of the last login, for auto login; "" after a logout.
     */
    public static String getLastLoginType(Context context) {
        return prefs(context).getString("lastLoginType", "");
    }

    public static void setLastLoginType(Context context, String userType) {
        prefs(context).edit().putString("lastLoginType", userType).apply();
    }
}
