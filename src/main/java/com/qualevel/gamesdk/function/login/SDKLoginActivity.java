/*
 * Builds its layout in code with no XML resource: a vertical column of two buttons. Each button
 * starts its login through AtlasGameSDKApi's base API. It passes the LOGIN callback fetched at
 * click time, so the game's current callback receives the result.
 */
package com.qualevel.gamesdk.function.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.callback.SDKCallbackInstance;
import com.qualevel.gamesdk.callback.SDKCallbackInstance.SDKCallbackType;
import com.qualevel.gamesdk.util.ResourceUtils;

/**
 * The SDK's login screen: a guest button and a Facebook button. The result goes to the game's
 * LOGIN callback, and the screen closes on success.
 */
public class SDKLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button guest = new Button(this);
        // Labels are string resources looked up by name, so sdk_guest_login and sdk_facebook_login
        // must exist in the app's resources.
        guest.setText(ResourceUtils.getStringId(this, "sdk_guest_login"));
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtlasGameSDKApi.getBaseApi().sqSDKGuestLogin(SDKLoginActivity.this,
                        SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.LOGIN));
            }
        });
        layout.addView(guest);

        Button facebook = new Button(this);
        facebook.setText(ResourceUtils.getStringId(this, "sdk_facebook_login"));
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the guest button but for Facebook; nothing here stops a second tap
                // from starting another login while one runs.
                AtlasGameSDKApi.getBaseApi().sqSDKFacebookLogin(SDKLoginActivity.this,
                        SDKCallbackInstance.getInstance().getCallback(SDKCallbackType.LOGIN));
            }
        });
        layout.addView(facebook);

        setContentView(layout);
    }
}
