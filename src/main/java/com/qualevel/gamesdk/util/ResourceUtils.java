/*
 * Looks up resource ids by name and type in the app's own package.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;

/**
 * Resource ids by name, 0 when there is none.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        // A missing name gives 0 rather than an exception, so callers must test for 0.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
