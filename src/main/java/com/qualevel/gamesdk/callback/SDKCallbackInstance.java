/*
 * A process-wide store holding at most one SDKCallback and one ShowViewCallback per callback kind.
 * A later set replaces the earlier one, and every access is synchronized on the single instance.
 */
package com.qualevel.gamesdk.callback;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps the game's callback of each kind, so that the SDK's screens can deliver their results.
 */
public class SDKCallbackInstance {

    public enum SDKCallbackType {
        LOGIN, PURCHASE, GET_SKUDETAIL, USERCENTER, SHARE
    }

    private static final SDKCallbackInstance sInstance = new SDKCallbackInstance();
    private final Map<SDKCallbackType, SDKCallback> callbacks = new EnumMap<SDKCallbackType, SDKCallback>(SDKCallbackType.class);
    /**
     * Kept apart from callbacks, so one kind can have both a result callback and a show/dismiss
     * callback at once.
     */
    private final Map<SDKCallbackType, ShowViewCallback> viewCallbacks = new EnumMap<SDKCallbackType, ShowViewCallback>(SDKCallbackType.class);

    public static SDKCallbackInstance getInstance() {
        return sInstance;
    }

    public synchronized void setCallback(SDKCallbackType type, SDKCallback callback) {
        callbacks.put(type, callback);
    }

    public synchronized void setCallback(SDKCallbackType type, ShowViewCallback callback) {
        viewCallbacks.put(type, callback);
    }

    /**
     * Returns null when no callback of that kind was set.
     */
    public synchronized SDKCallback getCallback(SDKCallbackType type) {
        return callbacks.get(type);
    }

    public synchronized ShowViewCallback getShowViewCallback(SDKCallbackType type) {
        return viewCallbacks.get(type);
    }
}
