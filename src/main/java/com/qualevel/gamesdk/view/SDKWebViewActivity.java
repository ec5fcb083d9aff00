/*
 * Shows one JavaScript-enabled WebView that loads the address passed in the starting intent. When
 * a screen opened as the ACCOUNT web type is destroyed, it notifies the USERCENTER show-view
 * callback that the view was dismissed.
 */
package com.qualevel.gamesdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualevel.gamesdk.callback.ShowViewCallback;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;

/**
 * The SDK's web screen: one WebView on the page it is opened on. Closing the user center tells
 * the game's USERCENTER callback.
 */
public class SDKWebViewActivity extends Activity {
    /**
     * Intent extra keys: EXTRA_URL holds the page address and EXTRA_WEB_TYPE holds a WebType
     * constant's name.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_INTENT_TYPE = "intentType";
    public static final String EXTRA_WEB_TYPE = "webType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The type is compared by name from the constant's side, so a missing extra just skips the
        // callback.
        if (WebType.ACCOUNT.name().equals(getIntent().getStringExtra(EXTRA_WEB_TYPE))) {
            ShowViewCallback callback = SDKCallbackInstance.getInstance()
                    .getShowViewCallback(SDKCallbackType.USERCENTER);
            if (callback != null) {
                callback.onViewDismiss();
            }
        }
    }
}
