package standin.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK (sign-in and sharing); no Facebook server is reached. The device
 * has one Facebook user, made on the first sign-in and kept in preferences; each sign-in hands out
 * a new access token, and each share of a readable image a new post id.
 */
public class FacebookStandIn {
    private static final String TAG = "FacebookStandIn";

    public static void initialize(Context context, String facebookAppId) {
        Log.i(TAG, "initialized for app " + facebookAppId);
    }

    /**
     * The user id and a new access token of the device's Facebook user.
     */
    public static String[] logIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences("facebook_standin", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        if (userId == null) {
            userId = String.valueOf(100000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL));
            sp.edit().putString("userId", userId).apply();
        }
        return new String[]{userId, UUID.randomUUID().toString()};
    }

    /**
     * The new post's id, or null when the image cannot be read.
     */
    public static String shareImage(String path) {
        File image = new File(path);
        if (!image.isFile() || !image.canRead()) {
            return null;
        }
        String postId = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "shared " + image.getName() + " as post " + postId);
        return postId;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
