/*
 * Holds the publisher's server addresses, filled from the Atlas.ServerURL meta-data by
 * initBasicURL. They stay empty until it runs.
 */
package com.qualevel.gamesdk.constant;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The publisher's addresses, built from the Atlas.ServerURL meta-data of the manifest.
 */
public class Constant {
    public static String PHP_PASSPORT_URL = "";
    public static String PHP_SERVER_URL = "";
    public static String PHP_CS_URL = "";
    public static String PHP_STORE_URL = "";
    public static String REQUEST_CHAT_URL = "";
    public static final String REQUEST_CHAT_TOKEN = "_chat";

    public static void initBasicURL(Activity activity) {
        String base;
        try {
            base = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("Atlas.ServerURL");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package becomes an unchecked exception, so callers need no try.
            throw new IllegalStateException(e);
        }
        // Each address is the base with a path appended, so a base of host/ gives host/passport/.
        // If the key is missing, base is null and every address starts with the text null.
        PHP_PASSPORT_URL = base + "passport/";
        PHP_SERVER_URL = base + "api/";
        PHP_CS_URL = base + "cs/";
        PHP_STORE_URL = base + "store/";
        REQUEST_CHAT_URL = base + "chat/";
    }
}
