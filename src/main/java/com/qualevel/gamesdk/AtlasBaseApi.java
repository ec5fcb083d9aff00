/*
 * Declares what each publishing platform's SDK implements: init and language, the login kinds and
 * logout, in-app purchase and SKU lookup, the activity lifecycle hooks, the SDK's own screens,
 * social features and event reports. Call results come back through SDKCallback, and screen show
 * and dismiss through ShowViewCallback. AtlasGameSDKApi picks one implementation and forwards to
 * it.
 */
package com.qualevel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.ShowViewCallback;

import java.util.List;

/**
 * What each publishing platform's SDK does.
 */
public interface AtlasBaseApi {

    void sqSDKInit(Activity activity);

    /**
     * Of the two init forms, only the callback form is forwarded by AtlasGameSDKApi.
     */
    void sqSDKInit(Activity activity, SDKCallback callback);

    void sqSDKSetLocalLanguage(Activity activity, int iso);

    void sqSDKAutoLogin(Activity activity, SDKCallback callback);

    void sqSDKGuestLogin(Activity activity, SDKCallback callback);

    void sqSDKFacebookLogin(Activity activity, SDKCallback callback);

    void sqSDKPresentLoginView(Activity activity, SDKCallback callback);

    /**
     * Logout takes a Context rather than an Activity, as does sqSDKPresentNoticeView, so both can
     * be called without an activity at hand.
     */
    void sqSDKLogout(Context context, SDKCallback callback);

    /**
     * Answers by its return value, unlike the login calls, which report through their callback.
     */
    boolean sqSDKhasLogin();

    /**
     * Every order field is passed as a string, role level and server id included; the result comes
     * back through callback.
     */
    void sqSDKInAppPurchase(Activity activity, String roleId, String roleName, String roleLevel,
                            String serverId, String productId, String cpOrderId, String remark,
                            SDKCallback callback);

    void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback);

    /**
     * AtlasGameSDKApi hands each of its lifecycle calls on to these unchanged, with the activity
     * it was given.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback);

    void sqSDKPresentOnlineChatView(Activity activity);

    void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback);

    void sqSDKPresentNoticeView(Context context, ShowViewCallback callback);

    void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description,
                                               String imageURL, String shareURL, SDKCallback callback);

    void sqSDKFacebookBind(Activity activity, SDKCallback callback);

    void sqSDKPresentFacebookSocialCenter(Activity activity, String serverId, String roleId, String roleName);

    void sqSDKFacebookShare(Activity activity, String id, String serverId, String roleId, String roleName,
                            String path, SDKCallback callback);

    /**
     * Of the two forms, the longer one also carries the role, and only that one is forwarded by
     * AtlasGameSDKApi.
     */
    void sqSDKReportServerCode(Activity activity, String serverCode);

    void sqSDKReportServerCode(Activity activity, String serverCode, String roleId, String roleName);

    void sqSDKReportGoogleEvent(Context context, String eventName, String value);

    void sqSDKReportFacebookEvent(Context context, String eventName, double payValue, String currency);
}
