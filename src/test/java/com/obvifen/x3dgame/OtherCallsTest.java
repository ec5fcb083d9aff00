/*
 * Tests SDK calls outside the plain login and pay flows: direct login callbacks, Facebook sharing,
 * server-code reports, the bind and custom web pages, deep links, lifecycle forwarding, and the
 * PlatformHelper bridge before and after init. Each test starts the game through GameTest. It then
 * checks the callback data, the request StandInServer recorded, the intent given to
 * SDKWebViewActivity, or the lines logged under fixed tags.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.mimetra.gmthai.GMThaiGameApi;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.AtlasBaseApi;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.HttpRequestEntity;
import com.qualevel.gamesdk.data.IntentType;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.AtlasGameSDK;
import com.qualevel.gamesdk.util.WebViewUtil.WebType;
import com.qualevel.gamesdk.view.SDKWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandInServer;

public class OtherCallsTest extends GameTest {

    @Test
    public void directLoginCallsAnswerTheirOwnCallback() throws Exception {
        MainActivity game = startGame();
        AtlasBaseApi api = AtlasGameSDKApi.getBaseApi();
        Map<String, String> guest = new HashMap<String, String>();
        api.sqSDKPresentLoginView(game, (code, data) -> guest.put("code" + code, data.get("userId")));
        pressLoginButton(game, 0);
        waitFor("guest login", () -> !guest.isEmpty());
        // The present-login callback answers code 1 with the userId that UserInformation now
        // holds.
        assertEquals(UserInformation.getInstance().getUserId(), guest.get("code1"));

        Map<String, String> facebook = new HashMap<String, String>();
        api.sqSDKFacebookLogin(game, (code, data) -> facebook.put("code" + code, data.get("userType")));
        waitFor("Facebook login", () -> !facebook.isEmpty());
        assertEquals("FACEBOOK_TYPE", facebook.get("code1"));
        // These direct calls answer their own callbacks only; no LoginResult message is sent to
        // the engine.
        assertTrue(logs("UnityPlayer").isEmpty());
    }

    @Test
    public void facebookShareReportsTheSharedImage() throws Exception {
        MainActivity game = startAsGuest();
        AtlasBaseApi api = AtlasGameSDKApi.getBaseApi();
        Map<String, String> answer = new HashMap<String, String>();
        // A path with no file is rejected before the call returns, with code 0 and the message
        // sdk_file_not_exists.
        api.sqSDKFacebookShare(game, "a7", "3", "77", "Hero", "/no/such.png", (code, data) -> answer.put("missing", code + data.get("msg")));
        assertEquals("0sdk_file_not_exists", answer.get("missing"));

        File image = File.createTempFile("share", ".png");
        // The bytes are written only so that the file exists at the given path.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        api.sqSDKFacebookShare(game, "a7", "3", "77", "Hero", image.getPath(), (code, data) -> answer.put("shared", code + data.get("postId")));
        // The share report is awaited first; the callback then answers code 1 with the same postId
        // that the report sent.
        Map<String, String> report = records("/atlas/api/share/report", 1).get(0);
        waitFor("share answer", () -> answer.containsKey("shared"));
        assertEquals("1" + report.get("postId"), answer.get("shared"));
        // The report carries the achievement, server, role and role name given to the call, game
        // id 8 and the login account.
        assertEquals("a7|3|77|Hero|8|" + UserInformation.getInstance().getLOGIN_ACCOUNT(), String.join("|",
                report.get("achievementId"), report.get("serverId"), report.get("roleId"), report.get("roleName"),
                report.get("gameId"), report.get("loginAccount")));
        // timestamp is sent in whole seconds, as ten digits.
        assertTrue(report.get("timestamp").matches("\\d{10}"));
    }

    @Test
    public void serverCodeAloneIsReportedWithAnEmptyRole() throws Exception {
        MainActivity game = startAsGuest();
        AtlasGameSDKApi.getBaseApi().sqSDKReportServerCode(game, "9");
        Map<String, String> selected = records("/atlas/api/game/selectServer", 1).get(0);
        assertEquals("9", selected.get("gameServerId"));
        // With no role set, roleId and roleName are both sent as empty strings; a null would
        // appear as "null" in the concatenation.
        assertEquals("", selected.get("roleId") + selected.get("roleName"));
    }

    @Test
    public void upgradeViewOpensTheBindPageUnlessThereIsNoActivity() throws Exception {
        MainActivity game = startAsGuest();
        GMThaiGameApi api = (GMThaiGameApi) AtlasGameSDKApi.getBaseApi();
        // With a null activity, no web screen is started and the call returns without error.
        api.sqwSDKPresentUserUpgradeView(null);
        assertNull(startedActivity(game, SDKWebViewActivity.class));
        api.sqwSDKPresentUserUpgradeView(game);
        // webPage unwraps the two nested forward parameters to reach the bind page.
        Uri bind = webPage(game);
        assertTrue(bind.toString(), bind.toString().startsWith(Constant.PHP_PASSPORT_URL + "index/bind?"));
        assertEquals(UserInformation.getInstance().getLOGIN_ACCOUNT(), bind.getQueryParameter("userName"));
    }

    @Test
    public void customPageOpensWithItsOwnAddressAndParams() throws Exception {
        MainActivity game = startAsGuest();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", "https://mobile.publisher.example/event");
        params.put("day", "3");
        AtlasGameSDK.startWebViewActivity(game, params, IntentType.BROWERS_TYPE, WebType.CUSTOM);
        Uri url = Uri.parse(startedActivity(game, SDKWebViewActivity.class).getStringExtra(SDKWebViewActivity.EXTRA_URL));
        // The params are appended as a query, giving ...event?day=3, followed by an mtimestamp
        // parameter that is cut off before comparing.
        assertEquals("https://mobile.publisher.example/event?day=3", url.getQueryParameter("forward").split("&mtimestamp=")[0]);
    }

    @Test
    public void deepLinkIsKeptAndSentWithTheNextRequest() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("x3dgame://gift?code=42"));
        // Starting the game with a VIEW intent keeps the link and sets the deep-link flag to 1.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals(1, UserInformation.getInstance().getDeeplinkFlag());
        AtlasGameSDKApi.getBaseApi().sqSDKGuestLogin(game, (code, data) -> { });
        Map<String, String> login = records("/atlas/passport/login/guest", 1).get(0);
        // The next request carries the flag as Isdblink, the link as deepLinkURL, and the
        // AppsFlyer id as apps.
        assertEquals("1", login.get("Isdblink"));
        assertEquals("x3dgame://gift?code=42", login.get("deepLinkURL"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(game), login.get("apps"));
        assertFalse(login.get("apps").isEmpty());
        // HttpRequestEntity adds Isdblink on its own, even to an empty JSON body.
        assertEquals(1, new HttpRequestEntity("{}").get("Isdblink"));
    }

    @Test
    public void lifecycleReachesTheAdSdkAndActivityResultsReachFacebook() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity result is forwarded and logged as the second line under the FacebookStandIn
        // tag.
        controller.get().onActivityResult(64206, -1, null);
        controller.pause().stop().destroy();
        // After an init line, each lifecycle step is logged under ADManager in the order it ran.
        assertEquals(Arrays.asList("init", "onCreate MainActivity", "onStart MainActivity", "onResume MainActivity",
                "onPause MainActivity", "onStop MainActivity", "onDestroy MainActivity"), logs("ADManager"));
        assertEquals(Arrays.asList("onActivityResult 64206 -1"), logs("FacebookStandIn").subList(1, 2));
    }

    @Test
    public void engineBridgeAnswersBeforeAndAfterInit() {
        // Initialising with nulls leaves the SDK uninitialised, so the bridge getters checked here
        // answer -3, the fatal error text, or false.
        PlatformHelper.init(null, null);
        assertEquals(-3, PlatformHelper.getLoginState("p"));
        String notInited = "[FATAL ERROR] Platform SDK is not inited yet.";
        assertEquals(notInited, PlatformHelper.getError("p"));
        assertEquals(notInited, PlatformHelper.getChannelId());
        assertEquals(notInited, PlatformHelper.getPlatformAppId());
        assertFalse(PlatformHelper.isSdkExit());

        startGame();
        // After startGame the same calls answer a logged-out state, no error, empty channel and
        // app ids, and true for isSdkExit.
        assertEquals(0, PlatformHelper.getLoginState("p"));
        assertNull(PlatformHelper.getError("p"));
        assertEquals("", PlatformHelper.getChannelId() + PlatformHelper.getPlatformAppId());
        assertTrue(PlatformHelper.isSdkExit());
        // showExitDialog goes out as script function 4 with its text; callScriptFunc passes its
        // own number and argument.
        PlatformHelper.showExitDialog("bye");
        PlatformHelper.callScriptFunc(7, "x");
        assertEquals(Arrays.asList("CallScriptFunc 4 bye", "CallScriptFunc 7 x"), logs("x3dgame-native"));
    }
}
