/*
 * Handles the results of Android runtime permission requests, dispatching on the request code the
 * caller passed when it asked. A one-off code (CAMERA, RECORD, STORAGE_WRITE, STORAGE_READ) either
 * stores false under that permission's preference key when granted, or shows that permission's
 * denial message once the system will no longer show a rationale. The BATCH_ codes form a chain in
 * which each grant asks for the next permission under the next batch code: write storage, then
 * read storage, then camera, then record audio. A denial inside the chain either asks for the same
 * permission again or, when no rationale can be shown, ends in one shared alert. All preference
 * and dialog work is delegated to AskForPermissions.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionCallback {
    private static final String TAG = "Permissions";
    /**
     * REQUEST_READ_PHONE_STATE has the same value 1 as COARSE_LOCATION, and getPermissions has a
     * branch for neither, so a result carrying code 1 passes through every branch with no effect.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * The batch codes start at 10, so they never collide with the one-off codes 0 to 5 and
     * getPermissions can tell a chained request from a single one.
     */
    public static final int BATCH_CAMERA = 10;
    public static final int BATCH_COARSE_LOCATION = 11;
    public static final int BATCH_PHONE_STATE = 12;
    public static final int BATCH_RECORD = 13;
    public static final int BATCH_READ_EXTERNAL = 14;
    public static final int BATCH_WRITE_EXTERNAL = 15;
    /**
     * Id to identify a camera permission request.
     */
    public static final int CAMERA = 2;
    /**
     * Id to identify a location permission request.
     */
    public static final int COARSE_LOCATION = 1;
    /**
     * Id to identify a phone permission request.
     */
    public static final int PHONE_STATE = 0;
    /**
     * Id to identify a record permission request.
     */
    public static final int RECORD = 3;
    /**
     * Id to identify a WRITE_EXTERNAL_STORAGE request.
     */
    public static final int STORAGE_WRITE = 4;
    public static final int STORAGE_READ = 5;

    /**
     * Shows the shared denial alert that ends a batch chain, under the "all_items" key and with
     * the "permissions_alert_message" string resource.
     */
    private static void showAlertDialog(final Context sContext) {
        String count = AskForPermissions.readPreferences(sContext, "count_items");
        Log.d(TAG, "count_items is " + count);
        // The stored "count_items" value chooses the permissionDenied overload: "0" selects the
        // four-argument form with true, and any other stored value selects the three-argument
        // form.
        if(count.equals("0")) {
            AskForPermissions.permissionDenied(sContext, "all_items", sContext.getString(X3DResUtil.getStringId(sContext, "permissions_alert_message")), true);
        } else {
            AskForPermissions.permissionDenied(sContext, "all_items", sContext.getString(X3DResUtil.getStringId(sContext, "permissions_alert_message")));
        }
    }

    /**
     * Expects sContext to be an Activity, because every denial branch casts it to call
     * shouldShowRequestPermissionRationale. Only grantResults[0] is read, so each request code
     * stands for exactly one permission.
     */
    public static void getPermissions(Context sContext, final int requestCode, final String[] permissions,
                              final int[] grantResults) {
        Log.d(TAG, "getPermissionsResult requestCode = " + requestCode);

        // Android delivers an empty result array when the request was interrupted, so returning
        // here leaves preferences untouched and requests nothing more.
        if (grantResults == null || grantResults.length == 0) {
            // No results to handle.
            Log.d(TAG, "grantResults == null");

            return;
        }

        // In the one-off branches a denial that still allows a rationale does nothing, so the
        // caller may ask again later.
        if (requestCode == CAMERA) {
            // Request for camera used permissions
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "CAMERA permission granted");
                AskForPermissions.setPreferenceStatus(sContext,"camera", false);

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Log.e(TAG, "CAMERA permission denied");
                    AskForPermissions.permissionDenied(sContext, "camera", sContext.getString(X3DResUtil.getStringId(sContext, "camera_permission")), true);
                }
            }
        } else if (requestCode == RECORD) {
            // Request for record used permissions
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "RECORD_AUDIO permission granted");
                AskForPermissions.setPreferenceStatus(sContext,"record", false);

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Log.e(TAG, "RECORD_AUDIO permission denied");
                    AskForPermissions.permissionDenied(sContext, "record_audio", sContext.getString(X3DResUtil.getStringId(sContext, "record_permission")), true);
                }
            }
        } else if (requestCode == STORAGE_WRITE) {
            // Request for WRITE_EXTERNAL_STORAGE
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "WRITE_EXTERNAL_STORAGE permission granted");
                AskForPermissions.setPreferenceStatus(sContext,"write_storage", false);

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.e(TAG, "WRITE_EXTERNAL_STORAGE permission denied");
                    // The write branch passes false as the last argument while the read branch
                    // passes true, although both use the "external_storage" key and message.
                    AskForPermissions.permissionDenied(sContext, "external_storage", sContext.getString(X3DResUtil.getStringId(sContext, "external_storage_permission")), false);
                }
            }
        } else if (requestCode == STORAGE_READ) {
            // Request for READ_EXTERNAL_STORAGE
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "READ_EXTERNAL_STORAGE permission granted");
                AskForPermissions.setPreferenceStatus(sContext,"read_storage", false);

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.e(TAG, "READ_EXTERNAL_STORAGE permission denied");
                    AskForPermissions.permissionDenied(sContext, "external_storage", sContext.getString(X3DResUtil.getStringId(sContext, "external_storage_permission")), true);
                }
            }
        } else if(requestCode == BATCH_CAMERA) {
            //camera
            Log.d(TAG, "to the batch");
            // BATCH_CAMERA is the third link of the chain, reached once read storage has been
            // granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "CAMERA permission granted");
                // After storing the grant, the next call asks for RECORD_AUDIO under BATCH_RECORD,
                // so its result comes back to the BATCH_RECORD branch.
                AskForPermissions.setPreferenceStatus(sContext,"camera", false);

                //record audio after camera granted
                AskForPermissions.checkPermissions(sContext, Manifest.permission.RECORD_AUDIO, sContext.getString(X3DResUtil.getStringId(sContext, "record_permission_title")), sContext.getString(X3DResUtil.getStringId(sContext, "record_permission_desc")), BATCH_RECORD, "record");

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Log.e(TAG, "CAMERA permission denied");
                    // Inside a batch, a permanent refusal ends the chain with the shared alert
                    // rather than the camera-specific message used by the CAMERA branch.
                    showAlertDialog(sContext);
                } else {
                    // The request is repeated under the same code with an empty title and a fixed
                    // rationale text, so the user stays in this branch until they grant or
                    // permanently refuse.
                    String rationale_title = "";
                    String rationale_desc = "ขออภัย\u00a0ท่านต้องยินยอมให้สิทธิ์ที่ต้องการกับเกมก่อน\u00a0จึงจะเล่นเกมต่อได้";
                    AskForPermissions.checkPermissions(sContext, Manifest.permission.CAMERA, rationale_title, rationale_desc, BATCH_CAMERA, "camera");
                }

            }
        } else if(requestCode == BATCH_RECORD) {
            //to the batch
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "RECORD_AUDIO permission granted");
                // BATCH_RECORD is the last link: a grant stores the status and requests nothing
                // further.
                AskForPermissions.setPreferenceStatus(sContext,"record", false);

            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Log.e(TAG, "RECORD_AUDIO permission denied");
                    showAlertDialog(sContext);
                } else {
                    String rationale_title = "";
                    String rationale_desc = "ขออภัย\u00a0ท่านต้องยินยอมให้สิทธิ์ที่ต้องการกับเกมก่อน\u00a0จึงจะเล่นเกมต่อได้";
                    AskForPermissions.checkPermissions(sContext, Manifest.permission.RECORD_AUDIO, rationale_title, rationale_desc, BATCH_RECORD, "record");
                }
            }

        } else if(requestCode == BATCH_READ_EXTERNAL) {
            // A read-storage grant moves the chain on to the camera request, using the camera
            // title and description resources.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "READ_EXTERNAL_STORAGE permission granted");
                AskForPermissions.setPreferenceStatus(sContext,"read_storage", false);

                //camera after read_external granted
                AskForPermissions.checkPermissions(sContext, Manifest.permission.CAMERA, sContext.getString(X3DResUtil.getStringId(sContext, "camera_permission_title")), sContext.getString(X3DResUtil.getStringId(sContext, "camera_permission_desc")), BATCH_CAMERA, "camera");
            } else {
            // Permission denied

            if (!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.e(TAG, "READ_EXTERNAL_STORAGE permission denied");
                showAlertDialog(sContext);
            } else {
                String rationale_title = "";
                String rationale_desc = "ขออภัย\u00a0ท่านต้องยินยอมให้สิทธิ์ที่ต้องการกับเกมก่อน\u00a0จึงจะเล่นเกมต่อได้";
                AskForPermissions.checkPermissions(sContext, Manifest.permission.READ_EXTERNAL_STORAGE, rationale_title, rationale_desc, BATCH_READ_EXTERNAL, "read_storage");
            }
        }

        } else if(requestCode == BATCH_WRITE_EXTERNAL) {
            //to the batch
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Log.d(TAG, "WRITE_EXTERNAL_STORAGE permission granted");
                // Write storage is the first link of the chain. The example order is write, then
                // read, then camera, then record, with each step started only from the previous
                // step's grant.
                AskForPermissions.setPreferenceStatus(sContext,"write_storage", false);

                // Read storage is requested through checkPermissionsMute, which takes no title or
                // description text, unlike the later links.
                AskForPermissions.checkPermissionsMute(sContext, Manifest.permission.READ_EXTERNAL_STORAGE, BATCH_READ_EXTERNAL);
            } else {
                // Permission denied
                if(!((Activity) sContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.e(TAG, "WRITE_EXTERNAL_STORAGE permission denied");
                    showAlertDialog(sContext);
                } else {
                    String rationale_title = "";
                    String rationale_desc = "ขออภัย\u00a0ท่านต้องยินยอมให้สิทธิ์ที่ต้องการกับเกมก่อน\u00a0จึงจะเล่นเกมต่อได้";
                    AskForPermissions.checkPermissions(sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale_title, rationale_desc, BATCH_WRITE_EXTERNAL, "write_storage");
                }
            }
        }
    }
}
