package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;
import com.qualevel.gamesdk.view.SDKWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

public class StatisticsTest extends GameTest {

    /**
     * Server 3, role 77 and the name Hero are the values the tests look for in the selectServer
     * and statis records and in the chat link.
     */
    private static void enterServer3() {
        PlatformHelper.setUserInfo(1, 3, 77, "uid", "name", "", "Hero", 5, "");
    }

    @Test
    public void enteringAServerIsKeptAndReportedOncePerLogin() throws Exception {
        MainActivity game = startAsGuest();
        // The same level is sent before and after two identical entries, so the size checks below
        // prove that neither the repeated entry nor the repeated level added another selectServer
        // or statis record.
        PlatformHelper.sendSDKStatistic(1, "1");
        enterServer3();
        enterServer3();
        PlatformHelper.sendSDKStatistic(1, "1");

        Map<String, String> selected = records("/atlas/api/game/selectServer", 1).get(0);
        assertEquals("77", selected.get("roleId"));
        assertEquals("Hero", selected.get("roleName"));
        assertEquals("3", selected.get("gameServerId"));
        assertEquals("3", ApplicationPrefUtils.getServerCode(game));
        assertEquals("77", UserInformation.getInstance().getRoleId());
        // Index 2 needs at least three /stat/lost records, and the third must carry code 108.
        assertEquals("108", records("/stat/lost", 3).get(2).get("code"));

        List<Map<String, String>> statis = records("/stat/statis", 1);
        assertEquals(1, statis.size());
        // Joining the six fields with | makes a mismatch show all of them in one message.
        assertEquals("createRole|77|Hero|3|3服|1", String.join("|", statis.get(0).get("type"), statis.get(0).get("rid"),
                statis.get(0).get("roleName"), statis.get(0).get("sid"), statis.get(0).get("serverName"),
                statis.get(0).get("roleLevel")));
        assertEquals(1, StandInServer.records("/atlas/api/game/selectServer").size());

        // Logging out and in again must allow one more selectServer record for the same entry, so
        // the once-only rule lasts a single login.
        PlatformHelper.logout("name");
        PlatformHelper.openLogin();
        pressLoginButton(game, 0);
        // Waits for the UnityPlayer stub to log its second message before entering again.
        waitFor("second login", () -> logs("UnityPlayer").size() == 2);
        enterServer3();
        records("/atlas/api/game/selectServer", 2);
    }

    @Test
    public void levelUpIsReportedAndCarriedByTheNextPurchase() throws Exception {
        MainActivity game = startAsGuest();
        // Level 24 before entering and 25 after must give one RoleLevelUp record, and the purchase
        // that follows must keep that 25 in the UpgradeAppBillingCache preferences.
        PlatformHelper.sendSDKStatistic(1, "24");
        enterServer3();
        PlatformHelper.sendSDKStatistic(1, "25");
        Map<String, String> levelUp = records("/stat/statis", 1).get(0);
        assertEquals("RoleLevelUp", levelUp.get("type"));
        assertEquals("25", levelUp.get("roleLevel"));

        PlatformHelper.openPay(1, 60, 30, 1, 3, 77, "uid", "name", "", "gold", 1f, "Hero", "", "remark", "sku.60", "order-1");
        assertEquals("25", ApplicationPrefUtils.getSharedPreferences(game, "UpgradeAppBillingCache")
                .getString("roleLevel", null));
    }

    @Test
    public void statistic48CallsScriptFunction36() throws Exception {
        startGame();
        PlatformHelper.sendSDKStatistic(48, "");
        assertEquals("CallScriptFunc 36 1", logs("x3dgame-native").get(0));
    }

    @Test
    public void statistic54OpensTheOnlineChatThroughThePassport() throws Exception {
        MainActivity game = startAsGuest();
        enterServer3();
        // The chat link is nested: the last started intent opens the passport's dirLogin page,
        // whose forward parameter holds the chat URL with the login account and server 3.
        PlatformHelper.sendSDKStatistic(54, "");

        List<Intent> intents = startedIntents(game);
        Intent view = intents.get(intents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(Constant.PHP_PASSPORT_URL + "login/dirLogin?"));
        String forward = view.getData().getQueryParameter("forward");
        assertTrue(forward, forward.startsWith(Constant.REQUEST_CHAT_URL + "?"));
        Uri chat = Uri.parse(forward);
        assertEquals(UserInformation.getInstance().getLOGIN_ACCOUNT(), chat.getQueryParameter("loginAccount"));
        assertEquals("3", chat.getQueryParameter("serverId"));
    }

    @Test
    public void statistic59OpensTheUserCenterOnlyWhenLoggedIn() throws Exception {
        MainActivity game = startGame();
        // Before any login this call must start no SDKWebViewActivity and log no userCenter event;
        // after startAsGuest the same call must do both.
        PlatformHelper.sendSDKStatistic(59, "");
        assertNull(startedActivity(game, SDKWebViewActivity.class));
        assertTrue(logs("com.obvifen.platform.PlatformSdk").stream().noneMatch(m -> m.startsWith("userCenter")));

        startAsGuest();
        PlatformHelper.sendSDKStatistic(59, "");
        assertTrue(logs("com.obvifen.platform.PlatformSdk").contains("userCenter: onViewShow"));
        Intent intent = startedActivity(game, SDKWebViewActivity.class);
        // The started intent is replayed in a Robolectric-built SDKWebViewActivity whose first
        // content child is the WebView; its last loaded URL holds the account page two forward
        // parameters deep.
        ActivityController<SDKWebViewActivity> screen = Robolectric.buildActivity(SDKWebViewActivity.class, intent).setup();
        WebView webView = (WebView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        String forward = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("forward");
        assertTrue(forward, Uri.parse(forward).getQueryParameter("forward").startsWith(Constant.PHP_PASSPORT_URL + "index/account?"));

        screen.pause().stop().destroy();
        assertTrue(logs("com.obvifen.platform.PlatformSdk").contains("userCenter: onViewDismiss"));
    }

    @Test
    public void statistics65And66OpenThePublisherPages() throws Exception {
        MainActivity game = startGame();
        PlatformHelper.sendSDKStatistic(65, "");
        PlatformHelper.sendSDKStatistic(66, "");
        // Indexes 1 and 2 assume that exactly one intent was started before these calls, and that
        // 65 and 66 start theirs in call order.
        List<Intent> intents = startedIntents(game);
        assertEquals("https://mobile.publisher.example/sf/", intents.get(1).getDataString());
        assertEquals("https://www.facebook.com/publisherpage", intents.get(2).getDataString());
    }
}
