/*
 * Records the player's chosen server and role, then reports them to the publisher's server. The
 * class is used through its single eagerly created instance. doSendSelectSever first writes the
 * server code to preferences and the role fields to UserInformation. It then posts the three
 * values to game/selectServer, and the outcome of that post is only logged.
 */
package com.qualevel.gamesdk.function;

import android.app.Activity;

import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.util.LogHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's business reports to the publisher's server.
 */
public class BussinessCallsUtils {
    private static final String TAG = "BussinessCallsUtils";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final BussinessCallsUtils sInstance = new BussinessCallsUtils();

    public static BussinessCallsUtils getInstance() {
        return sInstance;
    }

    /**
     * Keeps the server code (the online chat reads it) and the role, and reports them.
     */
    public void doSendSelectSever(Activity activity, String roleId, String roleName, String serverCode) {
        // Local state is written before the request is sent, so it holds even when the report
        // fails, and a failed post is not retried.
        ApplicationPrefUtils.setServerCode(activity, serverCode);
        UserInformation.getInstance().setServerId(serverCode);
        UserInformation.getInstance().setRoleId(roleId);
        UserInformation.getInstance().setRoleName(roleName);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(HttpRequestEntity.SERVERCODE, serverCode);
        params.put(HttpRequestEntity.ROLEID, roleId);
        params.put(HttpRequestEntity.ROLENAME, roleName);
        // The final false keeps the progress dialog hidden, so the report runs in the background
        // without covering the game.
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogHelper.i(TAG, "selectServer reported " + serverCode);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.w(TAG, "selectServer failed " + code + " " + msg);
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + "game/selectServer", params), false);
    }
}
