/*
 * Runs one purchase per launch, entirely from onCreate, reading the order from the launching
 * intent's extras. An unmade purchase answers PURCHASE at once with NOT_PURCHASED. A made one
 * posts every extra plus the purchase data to pay/googleVerify behind a progress dialog. Every
 * path ends by answering the callback and calling finish, so the activity does not stay open after
 * its result.
 */
package com.qualevel.gamesdk.function.billing;

import android.app.Activity;
import android.os.Bundle;

import com.qualevel.gamesdk.callback.SDKCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.net.DoRequestUtils;
import com.qualevel.gamesdk.net.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.billing.BillingStandIn;

/**
 * Buys the bundle's productId through Google Play, has the publisher's server verify a paid
 * purchase, answers the game's PURCHASE callback and finishes.
 */
public class GooglePlayV3Activity extends Activity {
    /** The code of a purchase that Google Play did not make. */
    public static final int NOT_PURCHASED = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold productId and cpOrderId, and the whole bundle is later copied into
        // the verification request.
        final Bundle order = getIntent().getExtras();
        final String productId = order.getString("productId");
        final SDKCallback callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.PURCHASE);
        // A null result means no purchase was made; any other value is the purchase data sent for
        // verification.
        String purchaseData = BillingStandIn.purchase(productId, order.getString("cpOrderId"));
        if (purchaseData == null) {
            // The return after finish matters: finish only schedules the close, and without the
            // return a request would be sent for a purchase that does not exist.
            callback.onResult(NOT_PURCHASED, message("purchase of " + productId + " was not made"));
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Copies every extra unchanged, so the server sees the same order fields the caller sent;
        // PURCHASEDATA is put after the loop and replaces any extra with the same key.
        for (String key : order.keySet()) {
            params.put(key, order.get(key));
        }
        params.put(HttpRequestEntity.PURCHASEDATA, purchaseData);
        DoRequestUtils.doRequest(this, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                Map<String, String> result = new HashMap<String, String>();
                result.put("productId", productId);
                result.put("orderId", data.optString("orderId"));
                result.put("cpOrderId", data.optString("cpOrderId"));
                // Code 1 is success here, matching the server's code 1 that routes the reply to
                // onSuccess.
                callback.onResult(1, result);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onResult(code, message(msg));
                finish();
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + "pay/googleVerify", params), true);
    }

    private static Map<String, String> message(String msg) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", msg);
        return result;
    }
}
