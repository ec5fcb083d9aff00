package com.obvifen.x3dgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.qualevel.gamesdk.function.login.SDKLoginActivity;
import com.qualevel.gamesdk.view.SDKWebViewActivity;

import com.qualevel.gamesdk.data.UserInformation;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.billing.BillingStandIn;
import standin.server.StandInServer;

/**
 * Starts the stand-in server and the game as a new process would, and waits for the work that
 * the game hands to other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        java.lang.reflect.Field instance = UserInformation.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the requests and reports of the test end before the next test starts. */
    @After
    public void finishWork() throws InterruptedException {
        BillingStandIn.setPaid(false);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("background work", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static MainActivity startGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** The login screen that openLogin started, with its guest (0) or Facebook (1) button pressed. */
    protected static SDKLoginActivity pressLoginButton(MainActivity game, int button) {
        Intent intent = startedActivity(game, SDKLoginActivity.class);
        SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
        return screen;
    }

    /** The intents started since the last call, oldest first. */
    protected static List<Intent> startedIntents(android.app.Activity activity) {
        List<Intent> intents = new ArrayList<Intent>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** The last activity of that class started since the last call, or null. */
    protected static Intent startedActivity(android.app.Activity activity, Class<?> started) {
        Intent found = null;
        for (Intent intent : startedIntents(activity)) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName())) {
                found = intent;
            }
        }
        return found;
    }

    /** The page that the web screen's passport address forwards to, through the passport's second login. */
    protected static Uri webPage(MainActivity game) {
        Uri url = Uri.parse(startedActivity(game, SDKWebViewActivity.class).getStringExtra(SDKWebViewActivity.EXTRA_URL));
        return Uri.parse(Uri.parse(url.getQueryParameter("forward")).getQueryParameter("forward"));
    }

    /** The LoginResult message that the engine received, once it has. */
    protected static JSONObject loginResult() throws Exception {
        waitFor("LoginResult", () -> !logs("UnityPlayer").isEmpty());
        String message = logs("UnityPlayer").get(0);
        assertTrue(message, message.startsWith("GameMain.LoginResult "));
        return new JSONObject(message.substring("GameMain.LoginResult ".length()));
    }

    /** Starts the game and signs in through the login screen's guest (0) or Facebook (1) button. */
    protected static MainActivity startLoggedIn(int button) throws Exception {
        MainActivity game = startGame();
        PlatformHelper.openLogin();
        pressLoginButton(game, button);
        loginResult();
        return game;
    }

    protected static MainActivity startAsGuest() throws Exception {
        return startLoggedIn(0);
    }

    /** Presses the dialog's button and runs what it posts. */
    protected static void press(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The calls received on that path, once there are at least count. */
    protected static List<Map<String, String>> records(String path, int count) throws InterruptedException {
        waitFor(count + " calls to " + path, () -> StandInServer.records(path).size() >= count);
        return StandInServer.records(path);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
