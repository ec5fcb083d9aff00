package com.qualevel.gamesdk.function;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.crop.config.SDKConfig;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.DeviceUUIDFactory;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.util.WebViewUtil;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;
import com.qualevel.gamesdk.view.SDKWebViewActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's configuration, language and web screen.
 */
public class AtlasGameSDK {
    private static final String TAG = "AtlasGameSDK";
    /** The SDK language code of Thai. */
    public static final int LOCALE_THAI = 5;

    /**
     * The value of the SDKConfig field of that name, "" when there is no such field.
     */
    public static String reflectSDKConfigValue(String name) {
        try {
            return String.valueOf(SDKConfig.class.getField(name).get(null));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogHelper.w(TAG, "no SDKConfig value " + name);
            return "";
        }
    }

    /**
     * Answers the callback, when there is one, with code 1 and the package name, the game code,
     * the project id, the channel code and the device's id. This platform needs no config text
     * and has no debug mode.
     */
    public static void initialSDKConfiguration(Activity activity, String config, SDKCallback callback,
                                               boolean debug) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("bundle", activity.getPackageName());
        data.put("gid", reflectSDKConfigValue("GAMECODE"));
        data.put("pid", reflectSDKConfigValue("PRODUCTID"));
        data.put("ptCode", reflectSDKConfigValue("PTCODE"));
        data.put("device", new DeviceUUIDFactory(activity).getDeviceUUID().toString());
        if (callback != null) {
            callback.onResult(1, data);
        }
    }

    /**
     * Applies the SDK language to the app's resources and to the requests; a code other than
     * Thai's keeps the system language.
     */
    public static void configSDKLocale(Activity activity, int sdkLocale) {
        String language = sdkLocale == LOCALE_THAI ? "th" : CommonUtils.getSystemLanguage();
        Resources resources = activity.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        UserInformation.getInstance().setAppLanguage(language);
    }

    /**
     * Opens the SDK's web screen on the page of that type.
     */
    public static void startWebViewActivity(Activity activity, Map<String, Object> params,
                                            IntentType intentType, WebType webType) {
        String url = WebViewUtil.URLWrapperUtils(activity, webType,
                params == null ? new HashMap<String, Object>() : params);
        Intent intent = new Intent(activity, SDKWebViewActivity.class);
        intent.putExtra(SDKWebViewActivity.EXTRA_URL, url);
        intent.putExtra(SDKWebViewActivity.EXTRA_INTENT_TYPE, intentType.name());
        intent.putExtra(SDKWebViewActivity.EXTRA_WEB_TYPE, webType.name());
        activity.startActivity(intent);
    }
}
