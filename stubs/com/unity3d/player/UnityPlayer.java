package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (a host program, not rebuilt here): it holds the current
 * activity and prints each message the app sends to a Unity object.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage(" + object + ", " + method + ", " + message + ")");
    }
}
