package com.obvifen.x3dgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualevel.gamesdk.data.UserInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    @After
    public void resetBilling() {
        BillingStandIn.setPaid(false);
    }

    protected static MainActivity startGame() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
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
