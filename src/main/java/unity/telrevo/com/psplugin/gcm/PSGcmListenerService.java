/*
 * Handles incoming GCM events for the Unity plugin. When notifications are enabled, each received
 * payload takes the next stored notification id, is parsed into a PSGcmMessage and is checked for
 * validity. While the game is in the background, a valid message is added to PSGcmWrapper's log
 * and shown as a system notification, unless its idPush is already logged. While the game is in
 * the foreground, it goes straight to Unity as OnPushMessage. Deleted, sent and failed-send events
 * are forwarded to Unity as messages too.
 */
package unity.telrevo.com.psplugin.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.unity.PSUnityConfig;
import unity.telrevo.com.psplugin.unity.PSUnityWrapper;
import unity.telrevo.com.psplugin.utils.PSMessage;
import unity.telrevo.com.psplugin.utils.PSUtils;

public class PSGcmListenerService extends GcmListenerService {

    private static final String TAG = "PSGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // With no stored setting this check passes, so messages are handled unless notifications
        // were explicitly disabled.
        if (PSGcmWrapper.AreNotifcationsEnabled(this)) {
            if (PSUnityWrapper.IsDebug) Log.i(TAG, "GCM Message received from: " + from);

            try {
                // Increase notification id
                int notificationID = PSUnityWrapper.getPreferenceInt(this, PSUnityConfig.NEXT_NOTIFY_ID_PREF, 1);
                // The counter advances before validation, so an invalid or duplicate message still
                // uses up an id; for example, a stored value of 5 gives this message id 5 and
                // leaves 6 for the next one.
                PSUnityWrapper.setPreferenceInt(this, PSUnityConfig.NEXT_NOTIFY_ID_PREF, notificationID + 1);
                // Background means no Unity activity exists or the plugin reports itself paused;
                // this decides between notification and direct delivery, and the message stores it
                // as its startup field.
                boolean isInBackground = UnityPlayer.currentActivity == null || PSUnityWrapper.IsPaused;
                PSGcmMessage gcmMsg = new PSGcmMessage(notificationID, from, data, isInBackground);

                // If we have a valid message - either show a notification or pass it on to Unity
                if (gcmMsg.isValid(this)) {
                    if (PSUnityWrapper.IsDebug) Log.i(TAG, "GCM Message Body: " + gcmMsg.toString());
                    if (isInBackground) {

                        // Only queue background notifications if it is unique
                        if (PSGcmWrapper.AddGcmMessageUnique(this, gcmMsg)) {
                            Log.i(TAG, "Queueing notification: " + gcmMsg.getIdPush() + " - for user " + gcmMsg.getUserID());
                            PSUtils.ShowNotification(this, gcmMsg.getTitle(), gcmMsg.getMsg(), gcmMsg.getTicker(), notificationID, gcmMsg);
                        }
                    } else {
                        // Foreground messages skip the log and the duplicate check and reach Unity
                        // at once.
                        new PSMessage(PSUnityConfig.OnPushMessage, gcmMsg).Send();
                    }
                } else {
                    Log.i(TAG, "Invalid GCM Message received from: " + from + " - msg: " + gcmMsg.toString());
                }
            } catch (Exception top) {
                // Any exception from parsing, preferences or showing the notification drops only
                // this message.
                Log.e(TAG, "Fatal error on GCM received message (skipping): " + top.toString() + " - Trace: " + Log.getStackTraceString(top));
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        // Deletion on the server side clears the queued log and resets the notification id counter
        // to 1 before Unity is told, with no payload.
        PSGcmWrapper.RemoveAllGcmMessages(this);
        new PSMessage(PSUnityConfig.OnPushDeleteMessages, null).Send();
    }

    @Override
    public void onMessageSent(String msgId) {
        try {
            new PSMessage(PSUnityConfig.OnPushMessageSent, new JSONObject().put("id", msgId)).Send();
        } catch (JSONException e) {
            Log.e(TAG, "Failed to inform Unity with sent message", e);
        }
    }

    @Override
    public void onSendError(String msgId, String error) {
        try {
            // Reported under the same event as a successful send; the extra error field is what
            // tells the two apart.
            new PSMessage(PSUnityConfig.OnPushMessageSent, new JSONObject().put("id", msgId).put("error", error)).Send();
        } catch (JSONException e) {
            Log.e(TAG, "Failed to inform Unity with sent message error", e);
        }
    }
}
