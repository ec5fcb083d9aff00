/*
 * Defines the calls PlatformHelper makes on a platform SDK. A subclass must supply every abstract
 * call. Every lifecycle hook except destroy, plus the YYB login and the script call, has an empty
 * default body, so a subclass overrides only the ones its SDK needs.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * What PlatformHelper calls on the platform SDK. The lifecycle calls that an SDK hands on to
 * through super, and the calls that an SDK may leave out, do nothing here.
 */
public abstract class IQdSDKAbstract {

    public abstract void _Qdinit(Activity act);

    public abstract void _QdopenLogin();

    public void _QdopenYYBLogin(int type) {
    }

    public abstract boolean _QdisSdkQuit();

    /**
     * Takes a Runnable from the caller; whether and when it runs is left to the subclass.
     */
    public abstract void _QddoSdkQuit(Runnable run);

    public void _QdonStart() {
    }

    public void _QdonStop() {
    }

    public void _QdonRestart() {
    }

    public void _QdonResume() {
    }

    public void _QdonPause() {
    }

    public void _QdonNewIntent(Intent intent) {
    }

    /**
     * Unlike the other lifecycle hooks, destroy is abstract, so every subclass must supply its own
     * teardown.
     */
    public abstract void _QdonDestory();

    public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void _QdshowDialog(String title, String message);

    /**
     * Takes the order as plain ints and strings plus the float exchange. Nothing here checks the
     * values, so any range rule belongs to the subclass.
     */
    public abstract void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
                                    String platformUserId, String platformUserName, String serverName,
                                    String moneyName, float exchange, String roleName, String extra,
                                    String ext1, String ext2, String ext3);

    public abstract void _QdopenUserPanel();

    public abstract void _QdSendStatistic(int type, String msg);

    public abstract void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId,
                                        String platformUserName, String serverName, String roleName,
                                        int roleLevel, String extraInfo);

    public abstract void _Qdlogin(String username, String password, String stringParam, Object objParam);

    public abstract void _Qdlogout(String username);

    public abstract void _Qdexit();

    public abstract int _QdgetLoginState(String username);

    public abstract String _QdgetError(String username);

    public abstract String _QdgetChannelId();

    public abstract String _QdgetPlatformAppId();

    public abstract void _QdplayAnimation();

    /**
     * Empty by default, so a script call the SDK doesn't handle sends nothing back on
     * callbackHandle unless a subclass does.
     */
    public void _QdCallSdkFuncFromLua(int key, String arg, int callbackHandle) {
    }
}
