/*
 * Runs the push path as Android would. GCM's broadcast reaches PSGcmReceiver, which starts
 * PSGcmListenerService. While the game is paused, the service queues the push under
 * "ps.push.msglog" and posts a notification; while it runs, the push goes to the plug-in
 * controller's OnPushMessage. The tests also cover registration stored per app version, pushes
 * that are dropped, deleted and send events, the queue handed over at Initialize, and a launching
 * push sent once. The base class resets IsPaused, so PSUnityWrapper.onPause is what puts the game
 * in the background.
 */
package unity.telrevo.com.psplugin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrevo.common.PSUnityActivity;
import com.telrevo.common.UnityHostTest;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import unity.telrevo.com.psplugin.unity.PSUnityWrapper;
import unity.telrevo.com.psplugin.utils.PSUtils;

public class PSGcmTest extends UnityHostTest {

    /**
     * Builds a push with every field set. The varargs are key/value pairs applied after that: a
     * value replaces the extra and a null value removes it, e.g. ("body", null) gives a push with
     * no body.
     */
    private Intent push(String idPush, String... keyValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234")
                .putExtra("idPush", idPush).putExtra("title", "Title " + idPush).putExtra("body", "Body " + idPush)
                .putExtra("ticker", "Ticker " + idPush).putExtra("action", "2");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] == null) {
                intent.removeExtra(keyValues[i]);
            } else {
                intent.putExtra(keyValues[i], keyValues[i + 1]);
            }
        }
        return intent;
    }

    /** Sends GCM's broadcast, then runs the service that PSGcmReceiver started, as Android does. */
    private void deliver(Intent gcm) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver runs only once the looper is idled. Robolectric records the service start
        // without running it, so the service is checked and then driven once through create,
        // startCommand and destroy.
        app.sendBroadcast(gcm);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PSGcmListenerService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PSGcmListenerService.class, started).create().startCommand(0, 1).destroy();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private JSONArray queue() throws Exception {
        // The wrapper's stored messages hold the background queue as the JSON array
        // "ps.push.msglog".
        return PSGcmWrapper.GetGcmMessages().getJSONArray("ps.push.msglog");
    }

    @Test
    public void registrationIsStoredForThisAppVersionOnly() {
        String id = PSGcmWrapper.Register("1234");
        assertTrue(id.length() > 0);
        assertTrue(PSGcmWrapper.IsRegistered(activity));
        assertEquals(id, PSGcmWrapper.GetRegistrationId(activity));
        // Each Register call hands out a new id.
        assertNotEquals(id, PSGcmWrapper.Register("1234"));

        // Writing a different "appVersion" into the "UnityPlayer" preferences makes the stored
        // registration count as missing: IsRegistered becomes false and the id "".
        activity.getSharedPreferences("UnityPlayer", Context.MODE_PRIVATE).edit().putInt("appVersion", -5).commit();
        assertFalse(PSGcmWrapper.IsRegistered(activity));
        assertEquals("", PSGcmWrapper.GetRegistrationId(activity));
    }

    @Test
    public void registrationWithoutASenderStoresNothing() {
        // A null or empty sender answers "" and leaves nothing registered.
        assertEquals("", PSGcmWrapper.Register(null));
        assertEquals("", PSGcmWrapper.Register(""));
        assertFalse(PSGcmWrapper.IsRegistered(activity));
    }

    @Test
    public void aPushInTheBackgroundIsQueuedOnceAndNotified() throws Exception {
        PSUnityWrapper.onPause();
        deliver(push("p1", "flags", "5"));
        // The same idPush delivered twice must yield one queue entry, one notification and no
        // message to Unity. The queued id carries the "PUSHMESSAGE:" prefix.
        deliver(push("p1", "flags", "5"));

        assertEquals(1, queue().length());
        assertEquals("PUSHMESSAGE:p1", queue().getJSONObject(0).getString("idPush"));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Title p1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body p1", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ticker p1", n.tickerText.toString());
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, n.defaults);
        assertTrue(sentToPlugin("OnPushMessage").isEmpty());
    }

    @Test
    public void eachNotificationKeepsItsOwnPushAfterTheProcessRestarts() throws Exception {
        // Setting REQUEST_CODE_UNITY_ACTIVITY back to 0 before each push mimics a restarted
        // process. Both notifications must still exist and each must launch its own push.
        Field requestCodes = PSUtils.class.getDeclaredField("REQUEST_CODE_UNITY_ACTIVITY");
        requestCodes.setAccessible(true);
        PSUnityWrapper.onPause();
        requestCodes.set(null, 0);
        deliver(push("p3"));
        requestCodes.set(null, 0);
        deliver(push("p4"));

        for (Notification n : notifications()) {
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            String launch = shadowOf(n.contentIntent).getSavedIntent().getStringExtra("ps.notification.launch");
            // The title gives the expected id, e.g. "Title p3" becomes "PUSHMESSAGE:p3", which the
            // launch extra must contain.
            assertTrue(title + " launches " + launch, launch.contains(title.replace("Title ", "PUSHMESSAGE:")));
        }
        assertEquals(2, notifications().size());
    }

    @Test
    public void aPushWhileTheGameRunsGoesToUnity() throws Exception {
        // The game is not paused here, so the push goes to Unity marked startup "false" and posts
        // no notification.
        deliver(push("p2"));

        JSONObject message = new JSONObject(sentToPlugin("OnPushMessage").get(0));
        assertEquals("PUSHMESSAGE:p2", message.getString("idPush"));
        assertEquals("false", message.getString("startup"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void invalidPushesAndPushesWhileDisabledAreDropped() throws Exception {
        // With the last user set to 42, pushes lacking body, title or action, or addressed to user
        // 7, are dropped. While notifications are disabled, even user 42's push is dropped.
        PSGcmWrapper.SetLastIDUser("42");
        deliver(push("nobody", "body", null));
        deliver(push("notitle", "title", null));
        deliver(push("noaction", "action", null));
        deliver(push("otheruser", "idUser", "7"));
        PSGcmWrapper.DisableNotifications();
        assertFalse(PSGcmWrapper.AreNotifcationsEnabled(activity));
        deliver(push("disabled", "idUser", "42"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        PSGcmWrapper.EnableNotifications();
        // After enabling, the push for user 42 is the only one that reaches Unity.
        deliver(push("mine", "idUser", "42"));
        assertEquals(1, sentToPlugin("OnPushMessage").size());
    }

    @Test
    public void deletedSentAndSendErrorGoToUnity() throws Exception {
        PSUnityWrapper.onPause();
        deliver(push("p3"));
        deliver(push("p4"));
        // Two background pushes leave the stored notification counter at 3.
        assertEquals(3, PSUnityWrapper.getPreferenceInt(activity, "ps.notification.id", 0));

        // deleted_messages empties the queue, sets the counter back to 1 and sends an empty text
        // to OnDeleteMessages.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages"));
        assertEquals(0, queue().length());
        assertEquals(1, PSUnityWrapper.getPreferenceInt(activity, "ps.notification.id", 0));
        assertEquals("", sentToPlugin("OnDeleteMessages").get(0));

        // A send_event reports its message id with a null error; a send_error also carries its
        // error text.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "send_event")
                .putExtra("google.message_id", "m1"));
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "send_error")
                .putExtra("google.message_id", "m2").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        List<String> sent = sentToPlugin("OnPushMessageSent");
        assertEquals("m1", new JSONObject(sent.get(0)).getString("id"));
        assertTrue(new JSONObject(sent.get(0)).isNull("error"));
        assertEquals("SERVICE_NOT_AVAILABLE", new JSONObject(sent.get(1)).getString("error"));
    }

    @Test
    public void initializeSendsTheQueueToUnityAndClearsIt() throws Exception {
        PSUnityWrapper.onPause();
        deliver(push("p5"));
        // Initialize hands the queued push to OnNativeInitialized, then empties the queue and
        // clears the notifications.
        PSUnityWrapper.Initialize();

        JSONArray sentQueue = new JSONObject(sentToPlugin("OnNativeInitialized").get(0)).getJSONArray("ps.push.msglog");
        assertEquals(1, sentQueue.length());
        assertEquals("PUSHMESSAGE:p5", sentQueue.getJSONObject(0).getString("idPush"));
        assertEquals(0, queue().length());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theLaunchingPushGoesToUnityOnce() throws Exception {
        PSUnityWrapper.onPause();
        deliver(push("p6"));
        // The notification's launch intent starts a new host after the old one is destroyed.
        // Initialize plus a pause and resume must report OnPushMessageProcessed just once.
        Intent launch = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        controller.pause().stop().destroy();

        Robolectric.buildActivity(PSUnityActivity.class, launch).setup();
        PSUnityWrapper.Initialize();
        PSUnityWrapper.onPause();
        PSUnityWrapper.onResume();

        List<String> processed = sentToPlugin("OnPushMessageProcessed");
        assertEquals(1, processed.size());
        assertEquals("PUSHMESSAGE:p6", new JSONObject(processed.get(0)).getString("idPush"));
    }
}
