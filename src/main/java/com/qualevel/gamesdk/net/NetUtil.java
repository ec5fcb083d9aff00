package com.qualevel.gamesdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

    /**
     * The answer of a request: the server's reply on success, or its error code and message.
     */
    public interface DataCallback<T> {
        void onSuccess(T data);

        void onError(int code, String msg);
    }

    /**
     * "wifi", "mobile", or "none" when there is no connection.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * True on a 3G or faster mobile network.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            int type = tm.getDataNetworkType();
            return type != TelephonyManager.NETWORK_TYPE_UNKNOWN && type != TelephonyManager.NETWORK_TYPE_GPRS
                    && type != TelephonyManager.NETWORK_TYPE_EDGE && type != TelephonyManager.NETWORK_TYPE_CDMA
                    && type != TelephonyManager.NETWORK_TYPE_1xRTT && type != TelephonyManager.NETWORK_TYPE_IDEN;
        } catch (SecurityException e) {
            return false;
        }
    }
}
