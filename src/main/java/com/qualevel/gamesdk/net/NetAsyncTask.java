/*
 * Each task handles one request. onPreExecute shows the optional dialog on the UI thread, and
 * doInBackground does the blocking HTTP exchange off that thread, keeping any exception text in
 * error. onPostExecute then dismisses the dialog and routes the parsed reply. AsyncTask runs
 * onPostExecute after doInBackground, so error is set before it is read.
 */
package com.qualevel.gamesdk.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.qualevel.gamesdk.data.RequestModel;
import com.qualevel.gamesdk.util.LogHelper;
import com.qualevel.gamesdk.view.CustomProgressDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request's params as a form and answers the callback on the UI thread: onSuccess with the
 * reply when its "code" is 1, else onError with the code and "msg" (code 0 when the server could
 * not be reached or its reply is not JSON). The progress dialog shows while the request runs when
 * asked.
 */
public class NetAsyncTask extends AsyncTask<RequestModel, Void, JSONObject> {
    private static final String TAG = "NetAsyncTask";
    private final NetUtil.DataCallback<JSONObject> callback;
    private final CustomProgressDialog dialog;
    /**
     * Set only when doInBackground fails, and then passed on as the message of the code 0 error.
     */
    private String error;

    public NetAsyncTask(Activity activity, NetUtil.DataCallback<JSONObject> callback, boolean needLoginDialog) {
        this.callback = callback;
        // No dialog object exists when none is asked for, so the null checks below stand for that
        // choice.
        this.dialog = needLoginDialog ? new CustomProgressDialog(activity) : null;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected JSONObject doInBackground(RequestModel... models) {
        try {
            StringBuilder body = new StringBuilder();
            // Only the first model is used. Keys and values are URL-encoded as UTF-8 and joined
            // with &, in the map's iteration order; for a = "x y" and b = "1" the body is
            // a=x+y&b=1.
            for (Map.Entry<String, String> param : models[0].getParams().buildRequestEntityForSend().entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(models[0].getRequestUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or above reads the error stream, so a server's JSON error body still
            // reaches the code and msg check.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            LogHelper.w(TAG, "request failed: " + e);
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (dialog != null) {
            dialog.dismissCPDialog();
        }
        if (reply == null) {
            callback.onError(0, error);
        } else if (reply.optInt("code") == 1) {
            callback.onSuccess(reply);
        } else {
            callback.onError(reply.optInt("code"), reply.optString("msg"));
        }
    }
}
