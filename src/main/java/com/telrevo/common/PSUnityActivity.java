/*
 * Lets plugin code receive this Unity activity's resume, pause and activity-result events, each
 * forwarded to listeners after the superclass has handled it. Plugins register through
 * subscribeToLifecycle, which adds the listener only when Unity's current activity is this
 * subclass and otherwise logs a warning and drops it. Every listener gets every result, so
 * getUniqueIntentRequestCode hands out distinct request codes for each plugin to match its own
 * results.
 */
package com.telrevo.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class PSUnityActivity extends UnityPlayerActivity {

    // Hook for Unity / Plugin interoperability
    public interface LifecycleCallbacks {
        void onResume();
        void onPause();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    // Hook for generating unique request codes per plugin
    private static int intentRequestCodeGen = 0;

    // Our subscribers
    private final List<LifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();

    public static int getUniqueIntentRequestCode()
    {
        // Post-increment returns the value before counting up, so the first call gives 0 and the
        // next gives 1; the counter is static and shared across instances.
        return intentRequestCodeGen++;
    }

    public static void subscribeToLifecycle(LifecycleCallbacks callbacks)
    {
        Activity a = UnityPlayer.currentActivity;

        if (a instanceof PSUnityActivity)
        {
            PSUnityActivity ua = (PSUnityActivity) a;

            ua.lifecycleCallbacks.add(callbacks);
        }
        else {
            // t stays null when no activity is current, so the second warning then prints null.
            Class t = (a == null) ? null : a.getClass();

            android.util.Log.w("PSUnityActivity", "Could not subscribe LifecycleCallbacks: Current UnityPlayer activity is not a PSUnityActivity");
            android.util.Log.w("PSUnityActivity", "  currentActivity.class = " + t);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        for (LifecycleCallbacks l : lifecycleCallbacks)
        {
            l.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        for (LifecycleCallbacks l : lifecycleCallbacks)
        {
            l.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        for (LifecycleCallbacks l : lifecycleCallbacks)
        {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }
}
