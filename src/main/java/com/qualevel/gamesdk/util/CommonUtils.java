/*
 * Stateless static helpers that read device, locale, time zone, package and screen facts and
 * return them as strings, plus MD5, a toast and an activity check. The ID and version lookups
 * return "" instead of throwing when the system refuses or has no value.
 */
package com.qualevel.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, locale, time and screen helpers of the SDK.
 */
public class CommonUtils {

    public static String getSystemLanguage() {
        // Read from the default locale at call time, so the result follows a locale change made
        // while the app runs.
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDevicePlate() {
        return "android";
    }

    public static String getMd5EncryptionStr(String text) {
        // Delegates to MD5Util; LoginManager signs its login result with it.
        return MD5Util.getMd5(text);
    }

    public static String getSystemTimeMillis() {
        // Milliseconds since the epoch as a decimal string; 1500 ms after it gives "1500".
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimeZone() {
        // The zone's ID, such as Europe/Paris, not an offset.
        return TimeZone.getDefault().getID();
    }

    /**
     * The android_id, "" when the system gives none.
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The IMEI, "" when the app may not read it.
     */
    public static String getDeviceId(Context context) {
        try {
            // Reading the IMEI needs the phone-state permission; without it the SecurityException
            // ends in "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Width*height in pixels.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 screen gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The battery's charge in percent.
     */
    public static String getBatteryStatus(Context context) {
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is a whole percent, so a half-charged battery gives "50".
        return String.valueOf(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * False for null and for an activity that is finishing or destroyed.
     */
    public static boolean isValidActivity(Activity activity) {
        // isDestroyed is checked too, because a destroyed activity need not be finishing.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
