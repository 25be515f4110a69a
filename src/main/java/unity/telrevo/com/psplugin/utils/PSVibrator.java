/*
 * Vibrates the device once for a duration or by an on/off pattern. It uses either a given Context
 * or the current Unity activity, and does nothing when the context is null or the device has no
 * vibrator.
 */
package unity.telrevo.com.psplugin.utils;

import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class PSVibrator {

    public static void vibrate(Context context, long millis) {
        if (context != null) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.vibrate(millis);
            }
        }
    }

    public static void vibrate(long millis) {
        vibrate(UnityPlayer.currentActivity, millis);
    }


    public static void vibrate(Context context, long[] pattern, int repeat) {
        if (context != null) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                // repeat is the pattern index to loop from, or -1 to play once. For example, {0,
                // 200, 100, 200} with -1 waits 0 ms, buzzes 200, pauses 100, then buzzes 200.
                v.vibrate(pattern, repeat);
            }
        }
    }

    public static void vibrate(long[] pattern, int repeat) {
        vibrate(UnityPlayer.currentActivity, pattern, repeat);
    }

}
