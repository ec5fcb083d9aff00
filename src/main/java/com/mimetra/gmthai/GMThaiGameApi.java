/*
 * Adapts the game-facing SDK interface to the shared game SDK for a Thai-locale build, forwarding
 * login, purchase, sharing, reporting and lifecycle calls to the SDK's managers. Most entry points
 * first register the game's callback in the SDKCallbackInstance singleton under a type (LOGIN,
 * PURCHASE, SHARE, USERCENTER, GET_SKUDETAIL) so SDK screens opened later can report back, then
 * start the work. Login and purchase decisions read shared state from the UserInformation
 * singleton, so sqSDKInit and onCreate should run before the other calls. Purchase parameters are
 * also cached in SharedPreferences for the payment screens.
 */
package com.mimetra.gmthai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.qualevel.gamesdk.AtlasBaseApi;
import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.data.UserType;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.function.BussinessCallsUtils;
import com.qualevel.gamesdk.function.ad.ADPlugin;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.function.billing.PurchaseManager;
import com.qualevel.gamesdk.function.facebook.FacebookShareImpl;
import com.qualevel.gamesdk.function.facebook.FacebookWrapper;
import com.qualevel.gamesdk.function.login.LoginManager;
import com.qualevel.gamesdk.function.login.ResultCallback;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.ResourceUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;
import com.mimetra.controller.IntentRequest;
import com.mimetra.gmthai.view.ThirdPaymentDialog;
import com.mimetra.gmthai.view.UpdateDialog;
import com.mimetra.gmthai.view.WelcomeToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMThaiGameApi implements AtlasBaseApi {

    public static final String TAG = GMThaiGameApi.class.getSimpleName();

    @Override
    public void sqSDKInit(final Activity activity) {
        // Delegates with a null callback, so initialisation gets no completion callback.
        sqSDKInit(activity, null);
    }

    @Override
    public void sqSDKInit(final Activity activity, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKInit");
        // The base URL is set first, before the SDK configuration and plugins that follow are
        // initialised; the Thai locale is stored in preferences and then applied, so it overrides
        // any locale chosen earlier.
        Constant.initBasicURL(activity);
        AtlasGameSDK.initialSDKConfiguration(activity, "", callback, false);
        ADPlugin.initAdSdk();
        FacebookWrapper.getInstance().initFacebookSDK(activity);
        ApplicationPrefUtils.setSDKLocale(activity, AtlasGameSDK.LOCALE_THAI);
        AtlasGameSDK.configSDKLocale(activity, AtlasGameSDK.LOCALE_THAI);
    }

    @Override
    public void sqSDKSetLocalLanguage(Activity activity, int iso) {
        // Only logs; the requested language is not applied, since sqSDKInit fixes the locale to
        // Thai.
        LogHelper.i(TAG, "sqSDKSetLocalLanguage iso=" + iso);
    }

    @Override
    public void sqSDKAutoLogin(final Activity activity, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKAutoLogin");
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN,
                callback);
        // On success a welcome toast is shown and the game always gets code 1, whatever status
        // code the manager gave. On failure the manager's status code is passed through, with a
        // "msg" entry only when the error text is non-empty.
        LoginManager.autoLogin(activity, new ResultCallback() {

            @Override
            public void onSuccess(int statuCode, Map<String, String> params) {
                // 弹出欢迎吐司
                WelcomeToast toast = new WelcomeToast(activity);
                toast.show();

                callback.onResult(1, params);
            }

            @Override
            public void onError(int statuCode, String errorString) {
                Map<String, String> params = new HashMap<String, String>();
                if (!StringVerifyUtil.isEmpty(errorString)) {
                    params.put("msg", errorString);
                }
                callback.onResult(statuCode, params);
            }

        }, true);
    }

    @Override
    public void sqSDKGuestLogin(final Activity activity, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKGuestLogin");
        // 游客登陆
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN,
                callback);
        // Guest login and Facebook login share the private login helper and differ only in the
        // user type passed.
        login(activity, UserType.ANYNOMOUS_TYPE, callback);
    }

    @Override
    public void sqSDKFacebookLogin(final Activity activity, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKFacebookLogin");
        // Facebook 登录
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN,
                callback);
        login(activity, UserType.FACEBOOK_TYPE, callback);
    }

    @Override
    public void sqSDKPresentLoginView(final Activity activity, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKPresentLoginView");
        // 弹出登陆框
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.LOGIN,
                callback);
        // No callback is passed here; the result reaches the game only through the LOGIN callback
        // registered just above.
        LoginManager.presentLoginView(activity);
    }

    @Override
    public void sqSDKLogout(final Context context, final SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKLogout");
        // The manager's status code is passed through on both paths; on error the text goes under
        // "msg" only when it is non-empty, otherwise the map is empty.
        LoginManager.logout(context, new ResultCallback() {
            @Override
            public void onSuccess(int statuCode, Map<String, String> params) {
                callback.onResult(statuCode, params);
            }

            @Override
            public void onError(int statuCode, String errorString) {
                Map<String, String> params = new HashMap<String, String>();
                if (!StringVerifyUtil.isEmpty(errorString)) {
                    params.put("msg", errorString);
                }
                callback.onResult(statuCode, params);
            }
        });
    }

    @Override
    public boolean sqSDKhasLogin() {
        LogHelper.i(TAG, "sqSDKhasLogin " + LoginManager.hasLogin());
        return LoginManager.hasLogin();
    }

    /**
     * Logs in with empty extra string arguments. Success shows the welcome toast, reports code 1
     * and closes the activity only when it is the SDK login screen, so a game activity passed in
     * stays open. On failure only a toast with the error text is shown.
     */
    private void login(final Activity activity, UserType type,
                       final SDKCallback callback) {
        LoginManager.login(activity, type, "", "", new ResultCallback() {
            @Override
            public void onSuccess(int statuCode, Map<String, String> params) {
                // 弹出欢迎吐司
                WelcomeToast toast = new WelcomeToast(activity);
                toast.show();
                // 回调
                callback.onResult(1, params);
                // 关闭当前activity
                if (activity instanceof SDKLoginActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onError(int statuCode, String errorString) {
                // 弹出吐司提示
                CommonUtils.showToast(activity, errorString);
            }
        });
    }

    /**
     * 支付接口
     *
     * @param activity
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param serverId
     * @param productId
     * @param remark
     * @param cpOrderId 运营商订单号
     * @param callback
     */
    @Override
    public void sqSDKInAppPurchase(final Activity activity, final String roleId,
                                   final String roleName, final String roleLevel, final String serverId,
                                   final String productId, final String cpOrderId, final String remark,
                                   final SDKCallback callback) {
        // Requires a logged-in user; otherwise only the "toast_login_info" string is shown as a
        // toast. For a logged-in user the order details are cached in the "UpgradeAppBillingCache"
        // preferences, third-party payment data is requested, and then one of three paths runs: a
        // guest account that is not bound must bind first, a non-Google-Play platform gets the
        // payment-mode dialog, and Google Play opens either that dialog or the billing screen.
        LogHelper.i(TAG, "sqSDKInAppPurchase roleId=" + roleId + " roleName="
                + roleName + " roleLevel=" + roleLevel + " serverId=" + serverId
                + " productId=" + productId + " cpOrderId=" + cpOrderId
                + " remark=" + remark);
        // Registered before the login check, so the PURCHASE callback is replaced even when the
        // purchase stops at the login toast.
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.PURCHASE,
                callback);
        boolean isLogin = UserInformation.getInstance().getLoginStatus();
        if (isLogin) {
            SharedPreferences sp = ApplicationPrefUtils
                    .getSharedPreferences(activity, "UpgradeAppBillingCache");
            SharedPreferences.Editor edit = sp.edit();

            edit.putString("productId", productId);
            edit.putString("serverId", serverId);
            edit.putString("roleId", roleId);
            edit.putString("roleName", roleName);
            edit.putString("roleLevel", roleLevel);
            // The order id is cached under "outOrderId", while the bundle built below carries it
            // as "cpOrderId".
            edit.putString("outOrderId", cpOrderId);
            edit.putString("remark", remark);

            // commit writes synchronously, so the cached values are on disk before the payment
            // screens started below read them.
            edit.commit();

            PurchaseManager.getThirdPayment(activity, roleId, roleName,
                    roleLevel, serverId, productId);

            // 判断账户状态
            if (!(UserInformation.getInstance().getUserType() != UserType.ANYNOMOUS_TYPE || UserInformation
                    .getInstance().isBind())) {
                LogHelper.i(TAG, "upgradeAccount" + UserInformation.getInstance().getUserType() + "---" + UserInformation.getInstance().isBind());
                // 修改状态
                edit.putBoolean("upgradeBill", true);
                edit.commit();
                PurchaseManager.getUserBindStatus(activity,
                        new PurchaseManager.BindCallback() {

                            @Override
                            public void unBinded() {
                                UpdateDialog updateDialog = new UpdateDialog(
                                        activity);
                                updateDialog.show();
                            }

                            @Override
                            public void onBinded(int statuCode, Map<String, String> params) {
                                if (statuCode == 1) {
                                    // When the bind check succeeds with code 1 the whole purchase
                                    // is run again with the same arguments, so the guest and bind
                                    // state is read afresh from UserInformation.
                                    sqSDKInAppPurchase(activity, roleId, roleName, roleLevel, serverId, productId, cpOrderId, remark, callback);
                                } else {
                                    //查询失败，返回购买失败
                                    callback.onResult(statuCode, params);
                                }
                            }

                        });
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("serverId", serverId);
                bundle.putString("roleId", roleId);
                bundle.putString("roleName", roleName);
                bundle.putString("roleLevel", roleLevel);
                bundle.putString("cpOrderId", cpOrderId);
                bundle.putString("remark", remark);
                // Any platform value other than exactly "googlePlay", including null, leads to the
                // payment-mode dialog.
                String curPlatform = UserInformation.getInstance().getPublishPlatform();
                if (!"googlePlay".equals(curPlatform)) {
                    LogHelper.i(TAG, "googlePlay:" + curPlatform);
                    showChooseRechargeModeDialog(activity, bundle);
                } else {
                    // The flag defaults to false, so unless a true value has been stored in this
                    // cache, Google Play users go straight to the billing activity.
                    boolean currentStatus = sp.getBoolean("thirdPartPaymentStatus", false);
                    if (!"wifi".equalsIgnoreCase(NetUtil.getNetWorkType(activity))) {
                    }
                    LogHelper.i(TAG, "googlePlay currentStatus:" + currentStatus + "isFastMobileNetwork="
                     + NetUtil.isFastMobileNetwork(activity) + "currentNetworkType:" + NetUtil.getNetWorkType(activity));
                    // 支持bill 和选择充值方式的逻辑
                    if (currentStatus) {
                        showChooseRechargeModeDialog(activity, bundle);
                    } else {
                        // The billing activity gets the purchase details from the intent extras,
                        // under the bundle keys set above.
                        Intent intent = new Intent(activity,
                                GooglePlayV3Activity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            }
        } else {
            String msg = activity
                    .getResources()
                    .getText(
                            ResourceUtils.getStringId(activity,
                                    "toast_login_info")).toString();
            CommonUtils.showToast(activity, msg);
        }
    }

    @Override
    public void sqSDKRequestGoogleSkuDetail(final Activity activity, List<String> skuList, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKRequestGoogleSkuDetail");
        SDKCallbackInstance.getInstance().setCallback(SDKCallbackType.GET_SKUDETAIL, callback);
        // The callback is both registered under GET_SKUDETAIL and passed straight to the manager.
        PurchaseManager.requestGoogleSkuDetail(activity, skuList, callback);
    }


    /**
     * The dialog receives the purchase bundle so the chosen payment mode can use the same order
     * details.
     */
    private static void showChooseRechargeModeDialog(Activity activity,
                                                     Bundle bundle) {
        ThirdPaymentDialog dialog = new ThirdPaymentDialog(activity, bundle);
        dialog.show();
    }

    @Override
    public void onCreate(Activity activity) {
        LogHelper.i(TAG, "onCreate");
        // Phone details are collected before the launch intent is handled, so later requests can
        // read them from UserInformation.
        UserInformation.getInstance().initCellPhoneInfo(activity);

        IntentRequest intentRequest = new IntentRequest(activity);
        // Handles the intent that started the activity; this runs only in onCreate, so intents
        // delivered later are not passed to it here.
        intentRequest.handleInboundIntent(activity.getIntent());
        ADPlugin.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        LogHelper.i(TAG, "onStart");
        ADPlugin.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        LogHelper.i(TAG, "onResume");
        ADPlugin.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        LogHelper.i(TAG, "onPause");
        ADPlugin.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        LogHelper.i(TAG, "onStop");
        ADPlugin.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        LogHelper.i(TAG, "onDestroy");
        ADPlugin.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode="
                + resultCode);
        // Every activity result goes to the Facebook wrapper, whatever the request code.
        FacebookWrapper.getInstance()
                .onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Synchronized on this instance; a null activity is ignored without any error.
     */
    public synchronized void sqwSDKPresentUserUpgradeView(Activity activity) {
        if (activity != null) {
            AtlasGameSDK.startWebViewActivity(activity, null,
                    IntentType.UPGRADE_TYPE, WebType.UPDATE);
        }
    }

    @Override
    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        LogHelper.i(TAG, "sqSDKPresentUserCenterView");
        // 个人中心需要登陆
        if (UserInformation.getInstance().getLoginStatus()) {
            SDKCallbackInstance.getInstance().setCallback(
                    SDKCallbackType.USERCENTER, callback);
            callback.onViewShow();
            AtlasGameSDK.startWebViewActivity(activity, null,
                    IntentType.BROWERS_TYPE, WebType.ACCOUNT);
        }

    }

    @Override
    public void sqSDKPresentOnlineChatView(Activity activity) {
        LogHelper.i(TAG, "sqSDKPresentOnlineChatView");
        // The stored server code is sent as the "serverId" URL parameter, and the resulting URL
        // opens in whatever app handles ACTION_VIEW for it, not in the SDK's own web view. A null
        // URL means nothing is opened.
        final String serverId = ApplicationPrefUtils
                .getServerCode(activity);

        Map<String, Object> extraUrlParams = new HashMap<String, Object>();
        extraUrlParams.put("serverId", serverId);
        String url = WebViewUtil.URLWrapperUtils(activity, WebType.AUTOCHAT, extraUrlParams);
        if (url != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        }

    }

    @Override
    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        LogHelper.i(TAG, "sqSDKPresentFAQView");
    }

    @Override
    public void sqSDKPresentNoticeView(Context context, ShowViewCallback callback) {
        LogHelper.i(TAG, "sqSDKPresentNoticeView");
    }

    @Override
    public void sqSDKReportfacebookShareCodeWithTitle(Activity activity, String title, String description, String imageURL, String shareURL, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKReportfacebookShareCodeWithTitle title="
                + title + " description=" + description + " imageURL="
                + imageURL + " shareURL=" + shareURL);
    }

    @Override
    public void sqSDKFacebookBind(final Activity activity, final SDKCallback callback) {

    }

    @Override
    public void sqSDKPresentFacebookSocialCenter(final Activity activity, final String serverId, final String roleId, final String roleName) {
        LogHelper.i(TAG, "sqSDKPresentFacebookSocialCenter serverId=" + serverId
                + " roleId=" + roleId + " roleName=" + roleName);
    }

    @Override
    public void sqSDKFacebookShare(Activity activity, String id, String serverId, String roleId, String roleName, String path, SDKCallback callback) {
        LogHelper.i(TAG, "sqSDKFacebookShare id=" + id + " serverId=" + serverId
                + " roleId=" + roleId + " roleName=" + roleName + " path=" + path);

        File file = new File(path);
        // A missing file is reported with code 0 and "sdk_file_not_exists" under "msg" before the
        // SHARE callback is registered, so the share never starts.
        if (!file.exists()) {
            Map<String, String> resMap = new HashMap<String, String>();
            resMap.put("msg", "sdk_file_not_exists");
            callback.onResult(0, resMap);
            return;
        }

        // 报分享
        long timestamp = System.currentTimeMillis() / 1000;
        String time = String.valueOf(timestamp);
        Bundle bundle = new Bundle();
        bundle.putString("achievementId", id);
        bundle.putString("serverId", serverId);
        bundle.putString("roleId", roleId);
        bundle.putString("roleName", roleName);
        bundle.putString("language", UserInformation.getInstance()
                .getAppLanguage());
        // The Facebook app id and product id come from the SDK configuration read by key, not from
        // the arguments.
        bundle.putString("appId",
                AtlasGameSDK.reflectSDKConfigValue("FACEBOOK_APP_ID"));
        bundle.putString("gameId",
                AtlasGameSDK.reflectSDKConfigValue("PRODUCTID"));
        bundle.putString("timestamp", time);
        bundle.putString("loginAccount", UserInformation.getInstance()
                .getLOGIN_ACCOUNT());

        // 设置callback
        SDKCallbackInstance.getInstance().setCallback(
                SDKCallbackType.SHARE, callback);

        FacebookShareImpl fbUtils = new FacebookShareImpl(activity,
                bundle, path);
        fbUtils.facebookShareWithImage();

    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverCode) {
        LogHelper.i(TAG, "sqSDKReportServerCode serverCode=" + serverCode);
        // This overload reports the server selection with empty role id and role name.
        BussinessCallsUtils.getInstance().doSendSelectSever(activity, "", "",
                serverCode);
    }

    @Override
    public void sqSDKReportServerCode(Activity activity, String serverCode, String roleId, String roleName) {
        LogHelper.i(TAG, "sqSDKReportServerCode serverCode=" + serverCode
                + " roleId=" + roleId + " roleName=" + roleName);
        BussinessCallsUtils.getInstance().doSendSelectSever(activity, roleId,
                roleName, serverCode);
    }

    @Override
    public void sqSDKReportGoogleEvent(Context context, String eventName, String value) {
    }

    /**
     * facebook事件上报接口
     *
     * @param context
     * @param eventName
     * @param payValue
     * @param currency
     */
    @Override
    public void sqSDKReportFacebookEvent(Context context, String eventName, double payValue, String currency) {
    }
}
