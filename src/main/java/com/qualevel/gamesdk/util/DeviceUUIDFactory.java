/*
 * The constructor reads the stored id from the device_id preferences file, or makes a random one
 * and stores it. It then parses the id into the UUID that getDeviceUUID returns. Later instances
 * read the same stored value.
 */
package com.qualevel.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A UUID for this installation, made once and kept in preferences.
 */
public class DeviceUUIDFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUUIDFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUUID() {
        return uuid;
    }
}
