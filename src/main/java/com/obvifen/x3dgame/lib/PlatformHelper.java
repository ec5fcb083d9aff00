/*
 * Static facade that forwards game-side calls (login, payment, lifecycle events, user info and
 * queries) to one IQdSDKAbstract implementation held after init. Every forwarding method does
 * nothing when init has not run, and each getter then returns a fixed fallback value instead.
 * Permission results bypass the SDK and go to PermissionCallback together with the context stored
 * by init. Results flow back to the game in three ways: a Unity message for login,
 * PlatformInterfaceManager script calls for logout and the exit dialog, and a native method for
 * generic script callbacks.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {

    /**
     * Stays null until init, and each method checks it on every call.
     */
    private static IQdSDKAbstract mSdk = null;
    /**
     * Read only by onRequestPermissionsResult. PermissionCallback casts it to Activity, so init
     * must receive an Activity before any permission result arrives.
     */
    private static Context mContext = null;
    public static boolean exit_flag = false;
    /**
     * Maps function names to indices, filled only by SetLuaCallback.
     */
    private static HashMap<String, Integer> CallbackList = new HashMap<>();
    private static final String TAG = PlatformHelper.class.getName();

    /**
     * Must be called before the other methods have any effect. A second call replaces both the SDK
     * and the context.
     */
    public static void init(IQdSDKAbstract sdk, Context context)
    {
        Log.d(TAG, "init");

        mSdk = sdk;
        mContext = context;
    }

    public static void openLogin() {
        Log.d(TAG, "openLogin");
        if (mSdk != null) {
            mSdk._QdopenLogin();
        }
    }

    public static void openYYBLogin(int type) {
        Log.d(TAG, "openYYBLogin");
        if (mSdk != null) {
            mSdk._QdopenYYBLogin(type);
        }
    }

    public static boolean isSdkExit() {
        Log.d(TAG, "isSdkExit");

        // Defaults to false, so with no SDK the caller treats the SDK as not having quit.
        boolean ret = false;
        if (mSdk != null) {
            Log.d(TAG, "doSdkQuit");
            ret = mSdk._QdisSdkQuit();
        }

        return ret;
    }

    public static void doSdkQuit(final Runnable run) {
        Log.d(TAG, "doSdkQuit");

        if (mSdk != null) {
            Log.d(TAG, "doSdkQuit");
            mSdk._QddoSdkQuit(run);
        }
    }

    public static void onResume() {
        if (mSdk != null) {
            mSdk._QdonResume();
        }
    }

    public static void onPause() {
        if (mSdk != null) {
            mSdk._QdonPause();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSdk != null) {
            mSdk._QdonActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does not depend on mSdk, but relies on the mContext stored by init.
     */
    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                  final int[] grantResults) {
        PermissionCallback.getPermissions(mContext, requestCode, permissions, grantResults);
    }

    public static void showDialog(String pTitle, String pMessage) {
        if (mSdk != null) {
            mSdk._QdshowDialog(pTitle, pMessage);
        }
    }

    public static void openPay(
            int chargeId,
            int amount,
            int price,
            int pid,
            int sid,
            int rid,
            String platformUserId,
            String platformUserName,
            String serverName,
            String moneyName,
            float exchange,
            String roleName,
            String extra,
            String ext1,
            String ext2,
            String ext3) {
        if (mSdk != null) {
            mSdk._QdopenPay(chargeId, amount, price, pid, sid, rid, platformUserId, platformUserName, serverName,
                    moneyName, exchange, roleName, extra, ext1,
                    ext2, ext3);
        }
    }

    public static void openUserPanel() {
        if (mSdk != null) {
            mSdk._QdopenUserPanel();
        }
    }

    public static void sendSDKStatistic(int type, String msg) {
        if (mSdk != null) {
            mSdk._QdSendStatistic(type, msg);
        }
    }

    public static void setUserInfo(
            int pid,
            int sid,
            int rid,
            String platformUserId,
            String platformUserName,
            String serverName,
            String roleName,
            int roleLevel,
            String extraInfo) {
        if (mSdk != null) {
            mSdk._QdsetUserInfo(pid, sid, rid,
                    platformUserId, platformUserName, serverName, roleName, roleLevel, extraInfo);
        }
    }

    public static void login(String username, String password, String stringParam, Object objParam) {
        Log.d(TAG, "login");

        if (mSdk != null) {
            mSdk._Qdlogin(username, password, stringParam, objParam);
        }
    }

    public static void logout(String username) {
        Log.d(TAG, "logout");

        if (mSdk != null) {
            mSdk._Qdlogout(username);
        }
    }

    public static void onStart() {
        Log.d(TAG, "onStart");

        if (mSdk != null) {
            mSdk._QdonStart();
        }

    }

    public static void onStop() {
        Log.d(TAG, "onStop");
        if (mSdk != null) {
            mSdk._QdonStop();
        }
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
        if (mSdk != null) {
            mSdk._QdonRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        if (mSdk != null) {
            mSdk._QdonNewIntent(intent);
        }
    }


    public static void onDestory() {
        Log.d(TAG, "onDestory");
        if (mSdk != null) {
            mSdk._QdonDestory();
        }
    }

    public static void exit() {
        Log.d(TAG, "exit");

        if (mSdk != null) {
            mSdk._Qdexit();
        }
    }

    public static int getLoginState(String username) {
        Log.d(TAG, "getLoginState");

        // Returns -3 unchanged when no SDK has been set.
        int result = -3;
        if (mSdk != null) {
            result = mSdk._QdgetLoginState(username);
        }
        return result;
    }

    public static String getError(String username) {
        Log.d(TAG, "getError");

        // The same fallback text is returned by getError, getChannelId and getPlatformAppId, so
        // callers cannot tell from it which query ran.
        String result = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            result = mSdk._QdgetError(username);
        }
        return result;
    }

    public static String getChannelId() {
        Log.d(TAG, "getChannelId");

        String result = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            result = mSdk._QdgetChannelId();
        }
        return result;
    }

    public static String getPlatformAppId() {
        Log.d(TAG, "getPlatformAppId");

        String result = "[FATAL ERROR] Platform SDK is not inited yet.";
        if (mSdk != null) {
            result = mSdk._QdgetPlatformAppId();
        }
        return result;
    }

    public static void playAnimation() {
        Log.d(TAG, "playAnimation");
        if(mSdk != null) {
            mSdk._QdplayAnimation();
        }
    }

    /**
     * Called with the SDK's login outcome and forwarded to Unity as JSON.
     */
    public static void loginResult(int resultCode, String username, String userid, String token,
                                   String[] keyvalues) {
        Log.d(TAG, "native loginResult");
        nativeLoginCallback(resultCode, username, userid, token, keyvalues);
    }

    public static void logoutCallback() {
        Log.d(TAG, "native logoutCallback");
        nativeLogoutCallback();
    }

    private static void nativeLogoutCallback() {
        Log.e("x3dgame", "nativeLogoutCallback call");
        // The logout notice is routed through PlatformInterfaceManager as script call 17 with no
        // argument.
        PlatformInterfaceManager.Instance().CallScriptFunc(17, null);
    }

    private static void nativeLoginCallback(int resultCode, String username, String userid, String token,
                                            String[] keyvalues) {

        JSONObject loginJson = new JSONObject();
        try {
            // Reads keyvalues as alternating entries: even indices are keys and the following odd
            // index is that key's value. For example, {"uid","7","sign","x"} becomes
            // {"uid":"7","sign":"x"}.
            for (int i = 0; i < keyvalues.length; i += 2) {
                loginJson.put(keyvalues[i], keyvalues[i + 1]);
            }
            // Only the key/value pairs reach Unity, as a JSON string sent to the LoginResult
            // method on the GameMain object. resultCode, username, userid and token are not part
            // of the message.
            UnityPlayer.UnitySendMessage("GameMain", "LoginResult", loginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void callSdkFunc(int key, String arg, int callback_handle)
    {
        if (mSdk != null) {
            // key, arg and callback_handle are passed to the SDK unchanged.
            mSdk._QdCallSdkFuncFromLua(key, arg, callback_handle);
        }
    }

    public static void callScriptFunc(int handle, String arg) {
        // Goes to the native nativeCallScriptFunc, so the native library must already be loaded or
        // the JVM throws UnsatisfiedLinkError.
        nativeCallScriptFunc(handle, arg);
    }

    public static void SetLuaCallback(String functionName, int index)
    {
        // Registering the same name again overwrites its earlier index.
        CallbackList.put(functionName, index);
    }

    public static void showExitDialog(String text) {
        // Works without mSdk: the text goes to PlatformInterfaceManager as script call 4.
        PlatformInterfaceManager.Instance().CallScriptFunc(4, text);
    }

    private static native void nativeCallScriptFunc(int callback_type, String result);
}
