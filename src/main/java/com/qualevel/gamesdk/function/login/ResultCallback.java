/*
 * Login and logout answer: a result map on success, a message on error.
 */
package com.qualevel.gamesdk.function.login;

import java.util.Map;

public interface ResultCallback {
    void onSuccess(int statuCode, Map<String, String> params);

    void onError(int statuCode, String errorString);
}
