/*
 * Tests how MainActivity handles permission results: the chain of requests at startup, rationale
 * and settings dialogs after denials, single requests, and empty results. Results are fed by
 * calling onRequestPermissionsResult directly. The tests then read the last permission requested
 * through the shadow activity, the latest alert dialog, and the values AskForPermissions keeps in
 * preferences.
 */
package com.obvifen.x3dgame;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.obvifen.x3dgame.lib.AskForPermissions;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionTest extends GameTest {
    /**
     * Expected dialog text when the system says a rationale should be shown; the no-break spaces
     * are part of the text.
     */
    private static final String RATIONALE = "ขออภัย\u00a0ท่านต้องยินยอมให้สิทธิ์ที่ต้องการกับเกมก่อน\u00a0จึงจะเล่นเกมต่อได้";

    private static void answer(MainActivity game, int requestCode, String permission, int result) {
        // Answers one permission per call, the way a single request's result arrives.
        game.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    private static void assertAsked(MainActivity game, int requestCode, String permission) {
        // Only the most recent request is checked, and only its first permission.
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
    }

    /** Checks the latest dialog's text and presses its button. */
    private static void pressDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into "null", so an expected "" means the dialog's
        // title is an empty string.
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        // Pressing the button and idling the looper is what moves the chain on to its next
        // request.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void grantsWalkTheBatchChainToItsEnd() {
        MainActivity game = startGame();
        // The chain starts with write storage at code 15, then asks for read storage at code 14
        // once that is granted.
        assertAsked(game, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(game, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        assertAsked(game, 14, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(game, 14, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        // Camera and microphone each show an explanation dialog before their request, at codes 10
        // and 13.
        pressDialog("Camera", "The game uses the camera for your avatar photo.");
        assertAsked(game, 10, Manifest.permission.CAMERA);
        answer(game, 10, Manifest.permission.CAMERA, PERMISSION_GRANTED);
        pressDialog("Microphone", "The game uses the microphone for voice chat.");
        assertAsked(game, 13, Manifest.permission.RECORD_AUDIO);
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        answer(game, 13, Manifest.permission.RECORD_AUDIO, PERMISSION_GRANTED);

        // The last grant opens no new dialog; the latest one is still the microphone explanation.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        for (String key : new String[]{"write_storage", "read_storage", "camera", "record"}) {
            // Each granted permission leaves "false" stored under its key.
            assertEquals(key, "false", AskForPermissions.readPreferences(game, key));
        }
    }

    @Test
    public void denialsAskAgainOrSendThePlayerToTheSettings() {
        MainActivity game = startGame();
        // With a rationale due, the denial shows the rationale dialog, and accepting it asks again
        // with the same code.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(game, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        pressDialog("", RATIONALE);
        assertAsked(game, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String alert = "The game needs storage, camera and microphone access. Please allow them in the app settings.";
        answer(game, 14, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_DENIED);
        // Two denials, read storage and then microphone, leave count_items at 1 and all_items at
        // true, and the settings alert appears.
        answer(game, 13, Manifest.permission.RECORD_AUDIO, PERMISSION_DENIED);
        assertEquals("1", AskForPermissions.readPreferences(game, "count_items"));
        assertEquals("true", AskForPermissions.readPreferences(game, "all_items"));
        pressDialog("", alert);
        Intent settings = shadowOf(game).getNextStartedActivity();
        // Accepting the alert opens this app's details page in system settings, addressed by a
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.obvifen.x3dgame", settings.getDataString());
    }

    @Test
    public void singleRequestsStoreGrantsAndExplainDenials() {
        MainActivity game = startGame();
        // Codes 2 to 5 are single requests: a grant is stored as "false", and a denial shows a
        // dialog for that permission.
        answer(game, 2, Manifest.permission.CAMERA, PERMISSION_GRANTED);
        answer(game, 5, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        assertEquals("false", AskForPermissions.readPreferences(game, "camera"));
        assertEquals("false", AskForPermissions.readPreferences(game, "read_storage"));

        answer(game, 3, Manifest.permission.RECORD_AUDIO, PERMISSION_DENIED);
        pressDialog("", "Microphone access was denied. Please allow it in the app settings.");
        assertEquals("1", AskForPermissions.readPreferences(game, "count_items"));
        answer(game, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        pressDialog("", "Storage access was denied. Please allow it in the app settings.");
        // A second denial leaves count_items at 1.
        assertEquals("1", AskForPermissions.readPreferences(game, "count_items"));
        answer(game, 2, Manifest.permission.CAMERA, PERMISSION_DENIED);
        pressDialog("", "Camera access was denied. Please allow it in the app settings.");
    }

    @Test
    public void emptyResultsChangeNothing() {
        MainActivity game = startGame();
        // An empty result shows no dialog, leaves write_storage at "0", and leaves the startup
        // request as the last one asked.
        game.onRequestPermissionsResult(15, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", AskForPermissions.readPreferences(game, "write_storage"));
        assertAsked(game, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
