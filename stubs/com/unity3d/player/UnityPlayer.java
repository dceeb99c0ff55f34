/*
 * Stand-in for the Unity engine's player class, not the engine: the Unity example and the tests
 * set currentActivity, and UnitySendMessage records and prints what the Android side hands back.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent, as "object.method message", oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * Only records and prints the message, unlike Unity, which calls the named method on that game
     * object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + " " + message;
        messages.add(line);
        System.out.println("[Unity] " + line);
    }
}
