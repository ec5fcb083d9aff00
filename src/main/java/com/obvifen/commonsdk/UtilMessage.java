package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The game's ids and the user of the statistics, and the one way a report is sent: an HTTP POST,
 * off the UI thread and in the order of the calls, to the CommonSDK_StatURL of the manifest.
 */
public class UtilMessage {
    private static final String TAG = "CommonSDK";

    public static String Gameid = "";
    public static String Ditchid = "";
    private static String uid = "";

    public static void updateUid(String userId) {
        uid = userId;
    }

    /**
     * Adds Gameid, Ditchid, uid and the device id to the fields and posts them to the action under
     * the statistics address. A failed report is logged.
     */
    static void send(final Context context, final String action, final Map<String, String> fields) {
        fields.put("Gameid", Gameid);
        fields.put("Ditchid", Ditchid);
        fields.put("uid", uid);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        fields.put("device", device == null ? "" : device);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    URL url = new URL(info.metaData.getString("CommonSDK_StatURL") + action);
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    Log.i(TAG, action + " report answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, action + " report failed: " + e);
                }
            }
        });
    }
}
