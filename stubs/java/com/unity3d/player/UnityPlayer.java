package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the game engine's player. The real engine delivers the message to a method of a
 * scene object; this one prints the object, the method and the message, and logs them under the
 * tag "UnityPlayer".
 */
public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + " " + message;
        System.out.println("[engine] UnitySendMessage " + line);
        Log.i("UnityPlayer", line);
    }
}
