/*
 * Loads the native x3dgame library. On creation it hands a new PlatformSdk for this activity to
 * PlatformHelper.init, then asks for write access to external storage with no explanation dialog
 * first. Every later lifecycle, new-intent, activity-result and permission-result callback runs
 * the framework's own handling first and then the matching PlatformHelper call.
 */
package com.obvifen.x3dgame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.platform.PlatformSdk;
import com.obvifen.x3dgame.lib.AskForPermissions;
import com.obvifen.x3dgame.lib.PermissionCallback;
import com.obvifen.x3dgame.lib.PlatformHelper;

/**
 * The game's start: joins the platform SDK to PlatformHelper and hands every lifecycle callback on
 * to it.
 */
public class MainActivity extends Activity {

    static {
        // Runs once when the class is loaded, so the native library is in place before any
        // instance method of the activity runs.
        System.loadLibrary("x3dgame");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is set before PlatformSdk is built and PlatformHelper.init runs; on a
        // fresh start it is null.
        PlatformSdk.ActivityInstanceState = savedInstanceState;
        PlatformHelper.init(new PlatformSdk(this), this);
        // The answer comes back in onRequestPermissionsResult under
        // PermissionCallback.BATCH_WRITE_EXTERNAL, which is passed on to PlatformHelper.
        AskForPermissions.checkPermissionsMute(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PermissionCallback.BATCH_WRITE_EXTERNAL);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformHelper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHelper.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHelper.onDestory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
