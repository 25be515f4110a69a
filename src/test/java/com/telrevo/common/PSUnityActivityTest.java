/*
 * Checks that the Unity host starts under the manifest's PSUnityApplication, becomes UnityPlayer's
 * current activity and puts a UnityPlayer first in its content. Lifecycle subscribers must get the
 * running host's pause, resume and activity results, in the order they happen. Subscribing while
 * the current activity is null or a plain Activity must change nothing.
 */
package com.telrevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PSUnityActivityTest extends UnityHostTest {

    /**
     * Records each lifecycle call as a string. A result is recorded with its request code, result
     * code and the "k" extra of its data.
     */
    static class Recorder implements PSUnityActivity.LifecycleCallbacks {
        final List<String> events = new ArrayList<String>();

        public void onResume() {
            events.add("resume");
        }

        public void onPause() {
            events.add("pause");
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            events.add("result " + requestCode + " " + resultCode + " " + data.getStringExtra("k"));
        }
    }

    @Test
    public void startsInTheUnityHost() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PSUnityApplication);
        assertSame(activity, UnityPlayer.currentActivity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void subscribersGetTheRunningActivitysLifecycle() {
        Recorder recorder = new Recorder();
        PSUnityActivity.subscribeToLifecycle(recorder);
        // Each call must hand out a different code.
        int code = PSUnityActivity.getUniqueIntentRequestCode();
        assertNotEquals(code, PSUnityActivity.getUniqueIntentRequestCode());

        // Pausing and then resuming the host must reach the subscriber as "pause" followed by
        // "resume".
        controller.pause().resume();
        Intent request = new Intent(activity, Activity.class);
        activity.startActivityForResult(request, code);
        // The result comes back under the request code the activity was started with, and must
        // reach the subscriber with that code and the "v" extra.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("k", "v"));

        List<String> expected = new ArrayList<String>();
        expected.add("pause");
        expected.add("resume");
        expected.add("result " + code + " " + Activity.RESULT_OK + " v");
        assertEquals(expected, recorder.events);
    }

    @Test
    public void subscribingWithoutAPSUnityActivityChangesNothing() {
        Recorder recorder = new Recorder();
        // Neither a null current activity nor a plain Activity registers the recorder, so the
        // host's later pause and resume record nothing.
        UnityPlayer.currentActivity = null;
        PSUnityActivity.subscribeToLifecycle(recorder);
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        PSUnityActivity.subscribeToLifecycle(recorder);

        controller.pause().resume();
        assertTrue(recorder.events.isEmpty());
    }
}
