// Stand-in for Unity's engine view (com.unity3d.player.UnityPlayer), which can't be had here.
// It renders nothing; UnitySendMessage prints each message and keeps it so that a test can read
// what reached Unity.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent to Unity, in order, as { object, method, text }. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String text) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + text + ")");
        sentMessages.add(new String[] { gameObject, method, text });
    }
}
