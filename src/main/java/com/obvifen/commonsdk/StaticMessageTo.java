/*
 * Sends the statistics reports through UtilMessage.send under the actions activate, login and
 * statis, each from the application context.
 */
package com.obvifen.commonsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The game maker's statistics: activation, login and role reports.
 */
public class StaticMessageTo {
    /**
     * Replaced on every Getinstance(Context) call. It is null until the first such call, so the
     * no-argument Getinstance returns null before then.
     */
    private static StaticMessageTo sInstance;
    private final Context mContext;

    private StaticMessageTo(Context context) {
        // The application context is kept instead of the given one, so the instance never holds an
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized StaticMessageTo Getinstance(Context context) {
        sInstance = new StaticMessageTo(context);
        return sInstance;
    }

    /**
     * The instance made by the last Getinstance(Context).
     */
    public static synchronized StaticMessageTo Getinstance() {
        return sInstance;
    }

    public void DoAdsActivateRequest() {
        UtilMessage.send(mContext, "activate", new HashMap<String, String>());
    }

    public void DoLogin() {
        UtilMessage.send(mContext, "login", new HashMap<String, String>());
    }

    /**
     * Each argument becomes a form field of the same name, and UtilMessage.send then adds the ids
     * and the device id. A null argument is posted as the text "null".
     */
    public void DoComStatis(String type, String rid, String roleName, String sid, String serverName, String roleLevel) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("type", type);
        fields.put("rid", rid);
        fields.put("roleName", roleName);
        fields.put("sid", sid);
        fields.put("serverName", serverName);
        fields.put("roleLevel", roleLevel);
        UtilMessage.send(mContext, "statis", fields);
    }
}
