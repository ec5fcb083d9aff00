/*
 * Static helpers that ask the publisher's servers and Google Play about a coming purchase, holding
 * no state in the class itself. getThirdPayment and getUserBindStatus each post one request and
 * keep the answer where later code reads it, in preferences or UserInformation.
 * requestGoogleSkuDetail answers its callback directly without any request.
 */
package com.qualevel.gamesdk.function.billing;

import android.app.Activity;

import com.qualevel.gamesdk.callback.SDKCallback;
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
import java.util.List;
import java.util.Map;

import standin.billing.BillingStandIn;

/**
 * The purchase's questions to the publisher's server and to Google Play.
 */
public class PurchaseManager {
    private static final String TAG = "PurchaseManager";

    /**
     * Answer of getUserBindStatus. onBinded carries 1 with an empty map when bound, or the error
     * code with a msg entry when the request fails, so a caller must check the code. unBinded
     * means the request worked and the account is not bound.
     */
    public interface BindCallback {
        void onBinded(int statuCode, Map<String, String> params);

        void unBinded();
    }

    /**
     * Asks whether the account may pay outside Google Play, and keeps the answer as
     * thirdPartPaymentStatus in UpgradeAppBillingCache for the next purchase.
     */
    public static void getThirdPayment(final Activity activity, String roleId, String roleName,
                                       String roleLevel, String serverId, String productId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(HttpRequestEntity.ROLEID, roleId);
        params.put(HttpRequestEntity.ROLENAME, roleName);
        params.put(HttpRequestEntity.ROLELEVEL, roleLevel);
        params.put(HttpRequestEntity.SERVERID, serverId);
        params.put(HttpRequestEntity.PRODUCTID, productId);
        // Posted without a progress dialog; on failure the stored flag is left as it was.
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // Only a status of exactly 1 means allowed; 0, any other value or a missing status
                // stores false.
                boolean status = reply.optJSONObject("data").optInt("status") == 1;
                // commit writes synchronously on the calling thread, so the flag is on disk before
                // this callback returns.
                ApplicationPrefUtils.getSharedPreferences(activity, "UpgradeAppBillingCache").edit()
                        .putBoolean("thirdPartPaymentStatus", status).commit();
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.w(TAG, "thirdPayment failed " + code + " " + msg);
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + "pay/thirdPayment", params), false);
    }

    /**
     * Asks the passport whether the account is bound and keeps the answer in UserInformation.
     */
    public static void getUserBindStatus(Activity activity, final BindCallback callback) {
        // Sends no params of its own and shows the progress dialog while it runs.
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // IS_BINDING must be exactly 1 to count as bound; the flag is stored before the
                // callback runs, so the callback can already read it from UserInformation.
                boolean bound = reply.optJSONObject("data").optInt("IS_BINDING") == 1;
                UserInformation.getInstance().setBind(bound);
                if (bound) {
                    callback.onBinded(1, new HashMap<String, String>());
                } else {
                    callback.unBinded();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("msg", msg);
                callback.onBinded(code, params);
            }
        }, new RequestModel(Constant.PHP_PASSPORT_URL + "user/bindStatus", new HashMap<String, Object>()), true);
    }

    /**
     * Answers code 1 with Google Play's details of each asked product it has, by product id.
     */
    public static void requestGoogleSkuDetail(Activity activity, List<String> skuList, SDKCallback callback) {
        callback.onResult(1, BillingStandIn.getSkuDetails(skuList));
    }
}
