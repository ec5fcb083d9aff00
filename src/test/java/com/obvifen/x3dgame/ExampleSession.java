/*
 * Plays one scripted session and prints each step: sign in as guest, set the role, report level
 * 25, then open a purchase that stops at the bind question, and log out. Afterwards it prints,
 * path by path, a trimmed and sorted view of each request that StandInServer recorded, so the
 * output reads as an example of the session's traffic.
 */
package com.obvifen.x3dgame;

import com.mimetra.gmthai.view.UpdateDialog;
import com.obvifen.x3dgame.lib.PlatformHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The README's start command: one short session as the engine and the player would play it.
 * What reaches the engine is printed by its stand-ins ([engine] lines).
 */
public class ExampleSession extends GameTest {

    @Test
    public void session() throws Exception {
        MainActivity game = startGame();
        System.out.println("== openLogin, then the guest button");
        PlatformHelper.openLogin();
        pressLoginButton(game, 0);
        loginResult();
        System.out.println("== setUserInfo, level 25, openPay");
        PlatformHelper.setUserInfo(1, 3, 77, "", "", "", "Hero", 5, "");
        PlatformHelper.sendSDKStatistic(1, "25");
        // The guest account is not bound, so this purchase ends at the UpdateDialog bind question
        // instead of billing.
        PlatformHelper.openPay(1, 60, 30, 1, 3, 77, "", "", "", "gold", 1f, "Hero", "", "remark", "sku.60", "order-1");
        waitFor("bind question", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        System.out.println("shown to the guest: " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
        System.out.println("== logout");
        PlatformHelper.logout("");
        // finishWork is called here so that all background requests have landed before the records
        // are read.
        finishWork();

        System.out.println("== what the stand-in server recorded");
        for (String path : new String[]{"/stat/activate", "/stat/lost", "/stat/login", "/stat/statis",
                "/atlas/passport/login/guest", "/atlas/api/game/selectServer", "/atlas/api/pay/thirdPayment",
                "/atlas/passport/user/bindStatus"}) {
            for (java.util.Map<String, String> call : StandInServer.records(path)) {
                // Only these keys are kept, and the TreeMap sorts them, so each printed line is
                // short and has a stable order.
                call.keySet().retainAll(java.util.Arrays.asList("code", "uid", "type", "rid", "roleName", "sid",
                        "roleLevel", "userId", "roleId", "gameServerId", "productId"));
                System.out.println(path + " " + new java.util.TreeMap<String, String>(call));
            }
        }
    }
}
