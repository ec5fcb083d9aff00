package com.obvifen.x3dgame.lib;

import android.content.Context;

public class X3DResUtil {

    /**
     * The id of the string resource of that name in the app's package, 0 when there is none.
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
