/*
 * Every login path ends in the private login, which posts to login/guest, or for FACEBOOK_TYPE
 * first signs in to Facebook and posts to login/facebook. On success it fills UserInformation,
 * marks the user logged in and saves the type's name as the last login type. It then answers the
 * callback with code 1 and the signed session fields. autoLogin reads that saved name back, and
 * logout clears it.
 */
package com.qualevel.gamesdk.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.data.UserType;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.CommonUtils;
import com.qualevel.gamesdk.util.StringVerifyUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.facebook.FacebookStandIn;

/**
 * Signs the player in at the publisher's passport, as a guest (by the device's id, which every
 * request carries) or with Facebook, and keeps the last login for auto login.
 */
public class LoginManager {

    public static boolean hasLogin() {
        return UserInformation.getInstance().getLoginStatus();
    }

    /**
     * Public entry that always shows the progress dialog.
     */
    public static void login(Activity activity, UserType type, String account, String pwd, ResultCallback callback) {
        login(activity, type, account, pwd, callback, true);
    }

    /**
     * Repeats the saved login, or presents the login screen when there is none.
     */
    public static void autoLogin(Activity activity, ResultCallback callback, boolean needLoginDialog) {
        String lastType = ApplicationPrefUtils.getLastLoginType(activity);
        // An empty type, as after a logout or before any login, opens SDKLoginActivity and leaves
        // this callback unanswered; that screen's buttons answer the LOGIN callback instead.
        if (StringVerifyUtil.isEmpty(lastType)) {
            presentLoginView(activity);
        } else {
            // Account and password go out empty, and a saved FACEBOOK_TYPE goes through the
            // Facebook sign-in again.
            login(activity, UserType.toUserType(lastType), "", "", callback, needLoginDialog);
        }
    }

    public static void presentLoginView(Activity activity) {
        activity.startActivity(new Intent(activity, SDKLoginActivity.class));
    }

    /**
     * Clears the login state and the saved login.
     */
    public static void logout(Context context, ResultCallback callback) {
        UserInformation.getInstance().initUserInformation();
        ApplicationPrefUtils.setLastLoginType(context, "");
        // Answers 1 with an empty map at once, and nothing is sent to the server.
        callback.onSuccess(1, new HashMap<String, String>());
    }

    private static void login(final Activity activity, final UserType type, String account, String pwd,
                              final ResultCallback callback, boolean needLoginDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(HttpRequestEntity.LOGINNAME, account);
        params.put(HttpRequestEntity.LOGINPWD, pwd);
        String url = Constant.PHP_PASSPORT_URL + "login/guest";
        if (type == UserType.FACEBOOK_TYPE) {
            // Element 0 is the Facebook user id and element 1 its access token; the id is stored
            // before the request, even if the login then fails.
            String[] facebookUser = FacebookStandIn.logIn(activity);
            UserInformation.getInstance().setFbuserId(facebookUser[0]);
            params.put("fbUserId", facebookUser[0]);
            params.put(HttpRequestEntity.ACCESSTOKEN, facebookUser[1]);
            url = Constant.PHP_PASSPORT_URL + "login/facebook";
        }
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                UserInformation info = UserInformation.getInstance();
                info.updateUserProfile(reply.optJSONObject("data"));
                info.setUserType(type);
                info.setLoginStatus(true);
                // Saved only after a successful reply, so a failed login here leaves the type
                // autoLogin repeats as it was.
                ApplicationPrefUtils.setLastLoginType(activity, type.name());

                String userId = info.getUserId();
                String timeStamp = info.getTimeStamp();
                Map<String, String> result = new HashMap<String, String>();
                result.put("userType", type.name());
                result.put("userId", userId);
                // sign is the MD5 of userId, timeStamp and the PASSPORTKEY config value joined
                // with no separator; for userId 42 and timeStamp 1500 it is the MD5 of "421500"
                // followed by the key.
                result.put("sign", CommonUtils.getMd5EncryptionStr(userId + timeStamp
                        + AtlasGameSDK.reflectSDKConfigValue("PASSPORTKEY")));
                result.put("timeStamp", timeStamp);
                result.put("dev", info.getDeviceID());
                result.put("gameCode", info.getGameCode());
                result.put("channelId", info.getPublishPlatform());
                callback.onSuccess(1, result);
            }

            @Override
            public void onError(int code, String msg) {
                // The network task's code and message pass on unchanged, and the login status is
                // not set.
                callback.onError(code, msg);
            }
        }, new RequestModel(url, params), needLoginDialog);
    }
}
