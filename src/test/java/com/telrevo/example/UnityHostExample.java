package com.telrevo.example;

import com.telrevo.common.UnityHostTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unity.telrevo.com.psplugin.gcm.PSGcmWrapper;
import unity.telrevo.com.psplugin.unity.PSUnityWrapper;

/**
 * The start: Android (Robolectric) has created the application from the manifest and launched
 * PSUnityActivity; this does the part of the game's Unity scripts at start and prints what each
 * call returns. The Unity stand-in prints every message that reaches Unity.
 * Run it with: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends UnityHostTest {

    /**
     * Asserts nothing and only prints, so it passes whatever the calls return.
     */
    @Test
    public void gameStarts() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Unity's current activity: " + UnityPlayer.currentActivity.getClass().getName());

        PSUnityWrapper.Initialize();
        System.out.println("PSUnityWrapper.Initialize() returned");
        System.out.println("PSUnityWrapper.GetDeviceLocale() = " + PSUnityWrapper.GetDeviceLocale());
        System.out.println("PSGcmWrapper.Register(\"1234567890\") = " + PSGcmWrapper.Register("1234567890"));
        // Register runs first, so IsRegistered reports on the id it just stored.
        System.out.println("PSGcmWrapper.IsRegistered() = " + PSGcmWrapper.IsRegistered(UnityPlayer.currentActivity));
        // Counts the messages from every call above, including Initialize.
        System.out.println(UnityPlayer.sentMessages.size() + " message(s) reached Unity");
    }
}
