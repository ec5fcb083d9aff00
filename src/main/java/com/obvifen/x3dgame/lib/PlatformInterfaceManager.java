package com.obvifen.x3dgame.lib;

/**
 * The door through which the platform layer calls the game's script functions.
 */
public class PlatformInterfaceManager {

    private static final PlatformInterfaceManager sInstance = new PlatformInterfaceManager();

    public static PlatformInterfaceManager Instance() {
        return sInstance;
    }

    public void CallScriptFunc(int handle, String arg) {
        PlatformHelper.callScriptFunc(handle, arg);
    }
}
