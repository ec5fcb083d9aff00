package com.obvifen.commonsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each step the player reaches (100 after init, 101 after login, 108 on entering a
 * server), so that the game maker sees where players are lost.
 */
public class XComLostReporter {
    private static XComLostReporter sInstance;
    private final Context mContext;

    private XComLostReporter(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized XComLostReporter Getinstance(Context context) {
        sInstance = new XComLostReporter(context);
        return sInstance;
    }

    /**
     * The instance made by the last Getinstance(Context).
     */
    public static synchronized XComLostReporter Getinstance() {
        return sInstance;
    }

    public void doLostReport(int code) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("code", String.valueOf(code));
        UtilMessage.send(mContext, "lost", fields);
    }
}
