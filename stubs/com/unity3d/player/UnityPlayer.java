// Stand-in for the Unity engine's UnityPlayer, which can't be had here: it delivers no message to
// a game, it prints each one and keeps it in order for tests and the example.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** The messages sent so far, oldest first. */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + " " + message);
        messages.add(message);
    }
}
