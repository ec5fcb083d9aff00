/*
 * Shares the image at path through Facebook, then reports the share to share/report with every
 * bundle entry and the post id, without a progress dialog. The SHARE callback gets 0 when the
 * share yields no post id, the server's code and msg when the report fails, and 1 with the post id
 * when it succeeds. The constructor only stores its arguments, and each call to
 * facebookShareWithImage shares again.
 */
package com.qualevel.gamesdk.function.facebook;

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

import standin.facebook.FacebookStandIn;

/**
 * Shares an image on Facebook, reports the share with its post id to the publisher's server and
 * answers the game's SHARE callback.
 */
public class FacebookShareImpl {
    private final Activity activity;
    private final Bundle bundle;
    private final String path;

    public FacebookShareImpl(Activity activity, Bundle bundle, String path) {
        this.activity = activity;
        this.bundle = bundle;
        this.path = path;
    }

    public void facebookShareWithImage() {
        final SDKCallback callback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.SHARE);
        // A null post id means the share did not happen, so the method answers and returns before
        // any request.
        final String postId = FacebookStandIn.shareImage(path);
        if (postId == null) {
            callback.onResult(0, message("share failed"));
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Bundle entries go to the server unchanged; POST_ID is put afterwards and replaces any
        // entry with that key.
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        params.put(HttpRequestEntity.POST_ID, postId);
        DoRequestUtils.doRequest(activity, new NetUtil.DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                Map<String, String> result = new HashMap<String, String>();
                result.put(HttpRequestEntity.POST_ID, postId);
                callback.onResult(1, result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onResult(code, message(msg));
            }
        }, new RequestModel(Constant.PHP_SERVER_URL + "share/report", params), false);
    }

    private static Map<String, String> message(String msg) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("msg", msg);
        return result;
    }
}
