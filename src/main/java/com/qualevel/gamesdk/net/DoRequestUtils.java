/*
 * Sends a RequestModel asynchronously by handing it to a new NetAsyncTask built with the caller's
 * activity, callback and needLoginDialog flag.
 */
package com.qualevel.gamesdk.net;

import android.app.Activity;

import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.util.LogHelper;

import org.json.JSONObject;

public class DoRequestUtils {

	private static final String TAG = "DoRequestUtils";
	
	public static void doRequest(Activity activity, NetUtil.DataCallback<JSONObject> callback,RequestModel model, boolean needLoginDialog) {
		NetAsyncTask task = new NetAsyncTask(activity, callback, needLoginDialog);
		// Logs the request URL and its parameters before the task runs.
		LogHelper.i(TAG, model.getRequestUrl()+"    参数...    "+model.getParams());
		task.execute(model);
	}
}
