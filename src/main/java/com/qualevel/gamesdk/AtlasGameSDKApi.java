/*
 * Chooses a platform SDK in its constructor and keeps it in a static field, so every instance and
 * the static getBaseApi share the last one chosen. Each public method passes its arguments
 * unchanged to that AtlasBaseApi and returns its answer. Only part of AtlasBaseApi is exposed
 * here.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mimetra.gmthai.GMThaiGameApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;

/**
 * The game's door to the publisher's SDK: every call is handed on to the chosen platform's
 * AtlasBaseApi, which is kept for the SDK's own screens.
 */
public class AtlasGameSDKApi {

    /**
     * GMTHAI is the only platform, and it maps to GMThaiGameApi.
     */
    public enum PLATFORM {
        GMTHAI
    }

    /**
     * Static, so building a second AtlasGameSDKApi replaces the platform for every earlier
     * instance too. It is null until the first constructor call, so construct one before calling
     * any method.
     */
    private static AtlasBaseApi sBaseApi;

    public AtlasGameSDKApi(PLATFORM platform) {
        // A null platform throws NullPointerException from the switch, as Java does on a null
        // enum. With only GMTHAI in the enum, no other case can reach an empty field here.
        switch (platform) {
            case GMTHAI:
                sBaseApi = new GMThaiGameApi();
                break;
        }
    }

    /**
     * The platform's SDK made by the last AtlasGameSDKApi.
     */
    public static AtlasBaseApi getBaseApi() {
        return sBaseApi;
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        sBaseApi.sqSDKInit(activity, callback);
    }

    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        sBaseApi.sqSDKAutoLogin(activity, callback);
    }

    /**
     * Returns the platform's answer as it is; nothing is cached here.
     */
    public boolean sqSDKhasLogin() {
        return sBaseApi.sqSDKhasLogin();
    }

    public void sqSDKLogout(Context context, SDKCallback callback) {
        sBaseApi.sqSDKLogout(context, callback);
    }

    public void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel,
                                   String serverId, String productId, String cpOrderId, String remark,
                                   SDKCallback callback) {
        sBaseApi.sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, cpOrderId,
                remark, callback);
    }

    public void sqSDKReportServerCode(Activity activity, String serverCode, String roleId, String roleName) {
        sBaseApi.sqSDKReportServerCode(activity, serverCode, roleId, roleName);
    }

    public void sqSDKPresentOnlineChatView(Activity activity) {
        sBaseApi.sqSDKPresentOnlineChatView(activity);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        sBaseApi.sqSDKPresentUserCenterView(activity, callback);
    }

    /**
     * The lifecycle methods pass the activity on and do no work of their own, so any order of
     * calls is the platform's to require.
     */
    public void onCreate(Activity activity) {
        sBaseApi.onCreate(activity);
    }

    public void onStart(Activity activity) {
        sBaseApi.onStart(activity);
    }

    public void onResume(Activity activity) {
        sBaseApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        sBaseApi.onPause(activity);
    }

    public void onStop(Activity activity) {
        sBaseApi.onStop(activity);
    }

    public void onRestart(Activity activity) {
        sBaseApi.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        sBaseApi.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sBaseApi.onActivityResult(activity, requestCode, resultCode, data);
    }
}
