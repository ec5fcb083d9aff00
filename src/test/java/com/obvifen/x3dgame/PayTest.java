/*
 * Tests PlatformHelper.openPay in several account states: no login, an unbound guest, a guest the
 * server reports as bound, and a Facebook user whose purchase is paid, unpaid or offered
 * third-party payment. The tests read the intents started toward GooglePlayV3Activity, the
 * UpgradeAppBillingCache preferences, the server calls StandInServer recorded, and the lines
 * logged under the PlatformSdk tag. BillingStandIn decides whether a purchase is paid. One test
 * also asks for SKU details.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mimetra.gmthai.view.ThirdPaymentDialog;
import com.mimetra.gmthai.view.UpdateDialog;
import com.obvifen.x3dgame.lib.PlatformHelper;
import com.qualevel.gamesdk.AtlasGameSDKApi;
import com.qualevel.gamesdk.constant.Constant;
import com.qualevel.gamesdk.data.UserInformation;
import com.qualevel.gamesdk.function.billing.GooglePlayV3Activity;
import com.qualevel.gamesdk.util.ApplicationPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.billing.BillingStandIn;
import standin.server.StandInServer;

public class PayTest extends GameTest {
    /**
     * This is the log tag under which purchase answers appear, as productId or message lines.
     */
    private static final String PLATFORM_SDK = "com.obvifen.platform.PlatformSdk";

    private static void openPay() {
        // The arguments are fixed so that assertions can name product sku.60, order order-1,
        // server 3, role 77, role name Hero, level 1 and remark.
        PlatformHelper.openPay(1, 60, 30, 1, 3, 77, "uid", "name", "S3", "gold", 1f, "Hero", "", "remark",
                "sku.60", "order-1");
    }

    private static GooglePlayV3Activity buy(MainActivity game) {
        // Drives the GooglePlayV3Activity that openPay started, running its purchase against
        // BillingStandIn.
        Intent intent = startedActivity(game, GooglePlayV3Activity.class);
        return Robolectric.buildActivity(GooglePlayV3Activity.class, intent).setup().get();
    }

    @Test
    public void paidPurchaseIsVerifiedAndAnswered() throws Exception {
        // startLoggedIn(1) uses the Facebook button, so the account is bound and payment goes
        // straight to billing.
        MainActivity game = startLoggedIn(1);
        // setPaid(true) makes the purchase succeed; finishWork resets it to false after each test.
        BillingStandIn.setPaid(true);
        openPay();
        GooglePlayV3Activity billing = buy(game);

        Map<String, String> order = records("/atlas/api/pay/googleVerify", 1).get(0);
        assertEquals("sku.60", order.get("productId"));
        assertEquals("order-1", order.get("cpOrderId"));
        assertEquals(UserInformation.getInstance().getUserId(), order.get("userId"));
        // The purchase answer is logged only after the googleVerify call, so it is waited for.
        waitFor("purchase answer", () -> logs(PLATFORM_SDK).contains("productId: sku.60"));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void withoutLoginOnlyAToastShows() throws Exception {
        MainActivity game = startGame();
        openPay();
        // Before login, openPay shows only a toast: nothing is cached and no purchase answer
        // reaches the game.
        assertEquals("Please log in first.", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationPrefUtils.getSharedPreferences(game, "UpgradeAppBillingCache").getString("productId", null));
        assertTrue(logs(PLATFORM_SDK).stream().noneMatch(m -> m.startsWith("productId") || m.startsWith("message")));
    }

    @Test
    public void unboundGuestIsAskedToBindTheAccount() throws Exception {
        MainActivity game = startAsGuest();
        openPay();
        SharedPreferences cache = ApplicationPrefUtils.getSharedPreferences(game, "UpgradeAppBillingCache");
        // openPay caches the order's fields; in this order they read
        // sku.60|3|77|Hero|1|order-1|remark.
        assertEquals("sku.60|3|77|Hero|1|order-1|remark", String.join("|", cache.getString("productId", ""),
                cache.getString("serverId", ""), cache.getString("roleId", ""), cache.getString("roleName", ""),
                cache.getString("roleLevel", ""), cache.getString("outOrderId", ""), cache.getString("remark", "")));
        // Both the third-payment and bind-status checks must reach the server before the bind
        // dialog appears.
        records("/atlas/api/pay/thirdPayment", 1);
        records("/atlas/passport/user/bindStatus", 1);
        waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Accepting the dialog opens the bind web page for the guest's login account, with
        // devicePlate android.
        press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        Uri bind = webPage(game);
        assertTrue(bind.toString(), bind.toString().startsWith(Constant.PHP_PASSPORT_URL + "index/bind?"));
        assertEquals(UserInformation.getInstance().getLOGIN_ACCOUNT() + "|android",
                bind.getQueryParameter("userName") + "|" + bind.getQueryParameter("devicePlate"));
    }

    @Test
    public void guestThatTheServerReportsBoundGoesOnToGooglePlay() throws Exception {
        MainActivity game = startAsGuest();
        // Marking the user as bound on the server lets the bind-status check set isBind and
        // continue to Google Play.
        StandInServer.bind(UserInformation.getInstance().getUserId(), "player@mail.example");
        openPay();
        waitFor("Google Play", () -> UserInformation.getInstance().isBind());
        assertEquals("order-1", startedActivity(game, GooglePlayV3Activity.class).getStringExtra("cpOrderId"));
    }

    @Test
    public void unpaidPurchaseAnswersAnError() throws Exception {
        MainActivity game = startLoggedIn(1);
        openPay();
        GooglePlayV3Activity billing = buy(game);
        // Without setPaid, the purchase answers an error message and no verification request is
        // sent.
        assertTrue(logs(PLATFORM_SDK).contains("message: purchase of sku.60 was not made"));
        assertTrue(billing.isFinishing());
        assertTrue(StandInServer.records("/atlas/api/pay/googleVerify").isEmpty());
    }

    @Test
    public void thirdPartyPaymentOffersGooglePlayOrWebRecharge() throws Exception {
        MainActivity game = startLoggedIn(1);
        StandInServer.setThirdPayment(UserInformation.getInstance().getUserId(), true);
        openPay();
        records("/atlas/api/pay/thirdPayment", 1);
        // The third-payment status reaches the cache after the server answers, so its flag is
        // polled.
        waitFor("third payment status", () -> ApplicationPrefUtils.getSharedPreferences(game, "UpgradeAppBillingCache")
                .getBoolean("thirdPartPaymentStatus", false));
        // Drains the intents from the first openPay, so startedActivity below sees only those
        // started from the chooser.
        startedIntents(game);

        openPay();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ThirdPaymentDialog);
        // The positive button goes on to Google Play with the same product.
        press(chooser, AlertDialog.BUTTON_POSITIVE);
        assertEquals("sku.60", startedActivity(game, GooglePlayV3Activity.class).getStringExtra("productId"));

        // The negative button opens the web store page, with the role name and server as query
        // parameters.
        press(chooser, AlertDialog.BUTTON_NEGATIVE);
        Uri store = webPage(game);
        assertTrue(store.toString(), store.toString().startsWith(Constant.PHP_STORE_URL + "mobile?"));
        assertEquals("Hero|3", store.getQueryParameter("roleName") + "|" + store.getQueryParameter("serverId"));
    }

    @Test
    public void skuDetailsComeFromGooglePlay() throws Exception {
        MainActivity game = startGame();
        BillingStandIn.addProduct("sku.60", "60 gems", "THB 35.00");
        Map<String, String> answer = new HashMap<String, String>();
        // Only known SKUs come back: sku.none is absent, so the answer has one entry, keyed by
        // product id.
        AtlasGameSDKApi.getBaseApi().sqSDKRequestGoogleSkuDetail(game, Arrays.asList("sku.60", "sku.none"),
                (code, data) -> answer.putAll(data));
        assertEquals(1, answer.size());
        assertTrue(answer.get("sku.60").contains("THB 35.00"));
    }
}
