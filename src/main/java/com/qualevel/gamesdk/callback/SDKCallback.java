package com.qualevel.gamesdk.callback;

import java.util.Map;

/**
 * The answer of an SDK call: stateCode 1 is success; other codes carry a "msg" entry.
 */
public interface SDKCallback {
    void onResult(int stateCode, Map<String, String> data);
}
