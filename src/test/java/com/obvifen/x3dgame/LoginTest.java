/*
 * Tests signing in and out through PlatformHelper and the SDK login screen, using GameTest's
 * helpers against StandInServer. The tests cover the guest and Facebook buttons, the LoginResult
 * message sent to the engine and its signature, and the replay of a saved login on a fresh start.
 * They also check how connection errors reach the player or the auto-login callback, and that
 * logout clears the state and calls script function 17 only after a login.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.data.UserType;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;
import com.qualevel.gamesdk.util.MD5Util;
import com.qualevel.gamesdk.view.CustomProgressDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

public class LoginTest extends GameTest {

    @Test
    public void guestButtonSignsInAndTellsTheEngine() throws Exception {
        MainActivity game = startGame();
        PlatformHelper.openLogin();
        SDKLoginActivity screen = pressLoginButton(game, 0);

        // The progress dialog must already be showing before the result arrives, and it must be
        // hidden once loginResult returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog && progress.isShowing());
        JSONObject result = loginResult();
        assertFalse(progress.isShowing());

        List<String> keys = new ArrayList<String>();
        result.keys().forEachRemaining(keys::add);
        keys.sort(null);
        assertEquals(Arrays.asList("channelId", "dev", "gameCode", "sign", "timeStamp", "uid"), keys);
        String uid = result.getString("uid");
        // sign is the MD5 of uid, timeStamp and the passport key joined in that order, recomputed
        // here with MD5Util.
        assertEquals(MD5Util.getMd5(uid + result.getString("timeStamp") + "YOUR_PASSPORT_KEY"), result.getString("sign"));
        assertEquals("Welcome, guest" + uid, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        assertEquals(uid, records("/stat/login", 1).get(0).get("uid"));
        // records waits until two /stat/lost reports have arrived; the second one carries code
        // 101.
        assertEquals("101", records("/stat/lost", 2).get(1).get("code"));
    }

    @Test
    public void openLoginAfterANewStartRepeatsTheSavedLogin() throws Exception {
        startAsGuest();
        // loginResult reads the first UnityPlayer line again, so this returns the uid of the login
        // that startAsGuest already made.
        String uid = loginResult().getString("uid");

        MainActivity again = startGame();
        PlatformHelper.openLogin();
        // A fresh MainActivity with a saved login answers openLogin directly: a second LoginResult
        // appears and no login screen is started.
        waitFor("second LoginResult", () -> logs("UnityPlayer").size() == 2);
        assertNull(startedActivity(again, SDKLoginActivity.class));
        assertTrue(logs("UnityPlayer").get(1).contains("\"uid\":\"" + uid + "\""));
    }

    @Test
    public void facebookButtonSignsInToTheBoundAccount() throws Exception {
        MainActivity game = startGame();
        PlatformHelper.openLogin();
        pressLoginButton(game, 1);

        JSONObject result = loginResult();
        // The Facebook result has six keys, the same count as the guest result.
        assertEquals(6, result.length());
        String fbUserId = UserInformation.getInstance().getFbuserId();
        assertEquals(fbUserId, records("/atlas/passport/login/facebook", 1).get(0).get("fbUserId"));
        assertEquals(UserType.FACEBOOK_TYPE, UserInformation.getInstance().getUserType());
        assertTrue(UserInformation.getInstance().isBind());
        assertEquals("fb_" + fbUserId, UserInformation.getInstance().getUserName());
    }

    @Test
    public void passportErrorsReachThePlayerOrTheAutoLoginCallback() throws Exception {
        MainActivity game = startGame();
        PlatformHelper.openLogin();
        // Stopping the server after openLogin but before the press makes the guest request fail
        // with a refused connection.
        StandInServer.stop();
        SDKLoginActivity screen = pressLoginButton(game, 0);
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        // On failure the screen stays open and no LoginResult reaches the engine.
        assertFalse(screen.isFinishing());
        assertTrue(logs("UnityPlayer").isEmpty());

        StandInServer.start();
        // A direct guest login with the server running gives auto login a saved account, which it
        // then retries against the stopped server.
        AtlasGameSDKApi.getBaseApi().sqSDKGuestLogin(game, (code, data) -> { });
        waitFor("guest login", () -> UserInformation.getInstance().getLoginStatus());
        StandInServer.stop();
        Map<String, Object> answer = new HashMap<String, Object>();
        AtlasGameSDKApi.getBaseApi().sqSDKAutoLogin(game, (code, data) -> {
            answer.put("code", code);
            answer.put("msg", data.get("msg"));
        });
        waitFor("auto login error", () -> !answer.isEmpty());
        // The auto-login callback reports the failure as code 0, with the connection error in msg.
        assertEquals(0, answer.get("code"));
        assertTrue(String.valueOf(answer.get("msg")).contains("Connection refused"));
    }

    @Test
    public void logoutClearsTheLoginAndCallsScriptCallback17OnlyWhenLoggedIn() throws Exception {
        startGame();
        assertEquals(0, PlatformHelper.getLoginState("player"));
        PlatformHelper.logout("player");
        // An always-true condition idles the main looper once, so any posted native call would
        // already be logged.
        waitFor("nothing", () -> true);
        assertTrue(logs("x3dgame-native").isEmpty());

        startAsGuest();
        assertEquals(1, PlatformHelper.getLoginState("player"));
        PlatformHelper.logout("player");
        waitFor("script callback 17", () -> !logs("x3dgame-native").isEmpty());
        // Script function 17 is called with a null argument, which is logged as "(null)".
        assertEquals("CallScriptFunc 17 (null)", logs("x3dgame-native").get(0));
        assertFalse(AtlasGameSDKApi.getBaseApi().sqSDKhasLogin());
        assertEquals(0, PlatformHelper.getLoginState("player"));
    }
}
