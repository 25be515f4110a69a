/*
 * Robolectric tests that call the device helpers in PSUnityWrapper, PSUtils and PSVibrator and
 * check what they did through Robolectric shadows: the default locale, the window flags, the
 * latest dialog and toast, the notification manager, the vibrator and stored preferences. Each
 * test reads the result back from the activity that UnityHostTest supplies. Only the notification
 * and preference calls are handed that activity, so the other helpers must reach the same activity
 * by themselves for the checks to pass.
 */
package unity.telrevo.com.psplugin.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.WindowManager;

import com.telrevo.common.UnityHostTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import unity.telrevo.com.psplugin.utils.PSUtils;
import unity.telrevo.com.psplugin.utils.PSVibrator;

public class DeviceHelpersTest extends UnityHostTest {

    @Test
    public void deviceLocaleIsLanguageAndCountry() {
        // The JVM-wide default locale is saved and put back in finally, so later tests never see
        // pt_BR or fr.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("pt_BR", PSUnityWrapper.GetDeviceLocale());
            Locale.setDefault(new Locale("fr"));
            // With no country the separator stays: language "fr" plus "_" plus an empty country
            // gives "fr_".
            assertEquals("fr_", PSUnityWrapper.GetDeviceLocale());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void keepScreenAlwaysOnFlagsTheWindow() {
        PSUnityWrapper.KeepScreenAlwaysOn();
        int flags = activity.getWindow().getAttributes().flags;
        // Masking with the flag's bit keeps the check true whatever other window flags are also
        // set.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void checkPlayServicesShowsADialogWhenTheyAreMissing() {
        // No Play services package is installed at first, so the check fails and a dialog is
        // expected to be showing.
        assertFalse(PSUnityWrapper.CheckPlayServices());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The phrase checked is part of the message that the stub
        // GooglePlayServicesUtil.getErrorDialog builds.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // The stub GooglePlayServicesUtil counts Play services as present once getPackageInfo
        // finds this package name, so the next check passes.
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        assertTrue(PSUnityWrapper.CheckPlayServices());
    }

    @Test
    public void toastsAndNotificationsShowAndClear() {
        PSUtils.ShowToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        PSUtils.ShowNotification(activity, "t", "b", "k", 1, null);
        PSUtils.ShowNotification(activity, "t", "b", "k", 2, null);
        // The two calls differ only in their fifth argument, and both notifications stay posted,
        // so the manager holds two.
        assertEquals(2, shadowOf(nm).size());
        PSUtils.ClearAllNotifications();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void vibrateReachesTheDevicesVibrator() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        PSVibrator.vibrate(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // Android reads the pattern as alternating off and on times in milliseconds: wait 0,
        // vibrate 100, pause 50, vibrate 200.
        long[] pattern = { 0, 100, 50, 200 };
        PSVibrator.vibrate(pattern, -1);
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
        // A repeat index of -1 means the pattern plays once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void preferencesRoundTripAndFallBack() throws Exception {
        PSUnityWrapper.setPreferenceString(activity, "s", "text");
        PSUnityWrapper.setPreferenceInt(activity, "i", 42);
        PSUnityWrapper.setPreferenceJSON(activity, "j", new JSONObject().put("a", 1));

        assertEquals("text", PSUnityWrapper.getPreferenceString(activity, "s", "none"));
        assertEquals(42, PSUnityWrapper.getPreferenceInt(activity, "i", 0));
        assertEquals(1, PSUnityWrapper.getPreferenceJSON(activity, "j", null).getInt("a"));

        // "s" holds a string, so reading it as an int falls back to the default 7 rather than
        // throwing.
        assertEquals(7, PSUnityWrapper.getPreferenceInt(activity, "s", 7));
        // A missing key with a null default still gives a JSONObject, an empty one of length 0,
        // not null.
        assertEquals(0, PSUnityWrapper.getPreferenceJSON(activity, "missing", null).length());
    }
}
