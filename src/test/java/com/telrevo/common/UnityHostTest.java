package com.telrevo.common;

import com.telrevo.accountkit.AccountKitBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unity.telrevo.com.psplugin.login.GooglePlusLogin;
import unity.telrevo.com.psplugin.unity.PSUnityWrapper;

/**
 * Starts the plug-in as the game does: Android creates the application from the manifest and
 * launches PSUnityActivity on the Unity stand-in. The plug-in's static state is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHostTest {

    protected ActivityController<PSUnityActivity> controller;
    protected PSUnityActivity activity;

    @Before
    public void startUnity() throws Exception {
        // Static state outlives a test in the same JVM, so it is reset before each one.
        UnityPlayer.sentMessages.clear();
        UnityPlayer.currentActivity = null;
        PSUnityWrapper.IsPaused = false;
        // Each singleton keeps itself in a static "instance" field. Nulling it makes the next use
        // build a new one.
        for (Class<?> singleton : new Class<?>[] { GooglePlusLogin.class, AccountKitBridge.class }) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // setup() takes the activity through create, start and resume, so it is running when the
        // test begins.
        controller = Robolectric.buildActivity(PSUnityActivity.class).setup();
        activity = controller.get();
    }

    /** The texts that reached Unity's object by the method, in order. */
    protected static List<String> sent(String object, String method) {
        List<String> texts = new ArrayList<String>();
        for (String[] message : UnityPlayer.sentMessages) {
            // Each message is {object, method, text}.
            if (message[0].equals(object) && message[1].equals(method)) {
                texts.add(message[2]);
            }
        }
        return texts;
    }

    protected static List<String> sentToPlugin(String method) {
        return sent("TelreVoPlugin.PSPluginController", method);
    }
}
