package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * Asks the system for permissions and keeps what was asked and denied in one preferences file.
 * The system answers through the activity's onRequestPermissionsResult, which reaches
 * PermissionCallback.getPermissions.
 */
public class AskForPermissions {
    private static final String TAG = "Permissions";
    private static final String PREFERENCES = "x3dgame_permissions";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The stored text of the key, "0" when none is stored.
     */
    public static String readPreferences(Context context, String key) {
        return preferences(context).getString(key, "0");
    }

    public static void setPreferenceStatus(Context context, String key, boolean status) {
        preferences(context).edit().putString(key, String.valueOf(status)).apply();
    }

    /**
     * Shows the message with a button that opens this app's page in the system settings.
     */
    public static void permissionDenied(final Context context, String key, String message) {
        Log.d(TAG, "permission denied: " + key);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(X3DResUtil.getStringId(context, "permission_settings"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", context.getPackageName(), null));
                                context.startActivity(intent);
                            }
                        })
                .show();
    }

    /**
     * With record true, the key is also stored as denied and "count_items" goes up by one.
     */
    public static void permissionDenied(Context context, String key, String message, boolean record) {
        if (record) {
            setPreferenceStatus(context, key, true);
            int count = Integer.parseInt(readPreferences(context, "count_items"));
            preferences(context).edit().putString("count_items", String.valueOf(count + 1)).apply();
        }
        permissionDenied(context, key, message);
    }

    /**
     * Explains the permission first; the dialog's button asks the system for it under requestCode.
     */
    public static void checkPermissions(final Context context, final String permission, String title,
                                        String desc, final int requestCode, String key) {
        Log.d(TAG, "asking " + key + " under " + requestCode);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(desc)
                .setCancelable(false)
                .setPositiveButton(X3DResUtil.getStringId(context, "permission_continue"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkPermissionsMute(context, permission, requestCode);
                            }
                        })
                .show();
    }

    public static void checkPermissionsMute(Context context, String permission, int requestCode) {
        ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
    }
}
