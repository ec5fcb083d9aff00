/*
 * Passes each tag and message unchanged to android.util.Log at info, debug or warning level.
 */
package com.qualevel.gamesdk.util;

import android.util.Log;

public class LogHelper {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
