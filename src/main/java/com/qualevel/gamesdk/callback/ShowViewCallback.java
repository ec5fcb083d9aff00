/*
 * Told when an SDK screen is shown and when dismissed.
 */
package com.qualevel.gamesdk.callback;

public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}
