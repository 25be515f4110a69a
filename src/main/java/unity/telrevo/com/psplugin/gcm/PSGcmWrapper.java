/*
 * Static helpers shared by the Unity side and the GCM listener, all backed by stored preferences.
 * They hold a notifications-enabled switch, the last user id that incoming messages must match,
 * the GCM registration id with the app version it was obtained under, and a JSON array log of
 * background messages. The setters that take no Context write through the current Unity activity
 * and do nothing without one. The listener reads the switch and appends to the log through
 * AddGcmMessageUnique. RemoveAllGcmMessages empties the log and resets the notification id counter
 * that the listener draws from.
 */
package unity.telrevo.com.psplugin.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.unity.PSUnityConfig;
import unity.telrevo.com.psplugin.unity.PSUnityWrapper;

public class PSGcmWrapper {

    private static final String TAG = "PSGcmWrapper";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    // Enable or disable receiving messages
    public static void SetNotifcationsEnabled(boolean state) {
        if (UnityPlayer.currentActivity != null)
            PSUnityWrapper.setPreferenceInt(UnityPlayer.currentActivity, PSUnityConfig.NOTIFICATIONS_ENABLED, state ? 1 : 0);
    }

    public static boolean AreNotifcationsEnabled(Context context) {
        // Returns true for a null context or when the stored value, defaulting to 1, equals 1.
        return context == null || PSUnityWrapper.getPreferenceInt(context, PSUnityConfig.NOTIFICATIONS_ENABLED, 1) == 1;
    }

    // Store the last user id to be used in the receiver
    public static void SetLastIDUser(String IDUser) {
        if (UnityPlayer.currentActivity != null) {
            PSUnityWrapper.setPreferenceString(UnityPlayer.currentActivity, PSUnityConfig.LAST_ID_USER, IDUser);
        }
    }

    public static String GetLastIDUser(Context context) {
        // "0" is returned for a null context and is also the lookup default, so it matches
        // messages whose idUser is absent.
        return context != null ? PSUnityWrapper.getPreferenceString(context, PSUnityConfig.LAST_ID_USER, "0") : "0";
    }

    public static Boolean IsValidIDUser(Context context, String IDUser) {
        // Case-insensitive match of a message's idUser against the last stored user.
        return GetLastIDUser(context).equalsIgnoreCase(IDUser);
    }

    /**
     * Returns "" for null senderIds or when registration fails with IOException. On success the id
     * is saved with the current app version, so GetRegistrationId accepts it until the version
     * changes.
     */
    public static String Register(String senderIds) {
        String regId = "";
        try {
            if (senderIds == null) {
                return "";
            }
            Activity context = UnityPlayer.currentActivity;
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            regId = gcm.register(senderIds);
            storeRegistrationId(context, regId);
        } catch (IOException e) {
            Log.e(TAG, "failed to register the to gcm");
            Log.e(TAG, "exception = " + e.getMessage());
        }
        return regId;
    }

    public static void Unregister() {
        try {
            Activity context = UnityPlayer.currentActivity;
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            gcm.unregister();
        } catch (IOException e) {
            Log.e(TAG, "failed to unregister from gcm");
            Log.e(TAG, "exception = " + e.getMessage());
        }
    }

    public static boolean IsRegistered(Context context) {
        String regId = GetRegistrationId(context);
        // Registered means a stored id exists and was saved under the current app version.
        return !TextUtils.isEmpty(regId);
    }

    public static void EnableNotifications() {
        SetNotifcationsEnabled(true);
    }

    public static void DisableNotifications() {
        SetNotifcationsEnabled(false);
    }

    public static String GetRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        if (TextUtils.isEmpty(registrationId)) {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
        } else {
            // Check if app was updated; if so, the stored registration id is discarded
            final int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            final int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Log.i(TAG, "App version changed.");
                registrationId = "";
            }
        }
        return registrationId;
    }

    private static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // Storing the version with the id is what lets GetRegistrationId discard it after an app
        // update.
        final int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply writes asynchronously, so the new values are visible in memory at once but may not
        // be on disk yet.
        editor.apply();
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        // Registration data lives in a preferences file named after UnityPlayer's simple class
        // name.
        return context.getSharedPreferences(UnityPlayer.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            // versionCode of the installed package; looking up its own package name is not
            // expected to fail.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    // Get all GCM messages stored in the message log
    public static JSONObject GetGcmMessages() {
        // An empty or unparsable stored log becomes an empty array, so the result wraps the log
        // under the PUSH_LOG_PREF key whenever an activity exists, and is null otherwise.
        JSONArray msgLog;
        if (UnityPlayer.currentActivity != null) {
            try {
                String msgLogStr = PSUnityWrapper.getPreferenceString(UnityPlayer.currentActivity, PSUnityConfig.PUSH_LOG_PREF, "");
                msgLog = new JSONArray(msgLogStr);
            } catch (JSONException e) {
                msgLog = new JSONArray();
            }

            JSONObject obj = new JSONObject();
            try {
                obj.put(PSUnityConfig.PUSH_LOG_PREF, msgLog);
            } catch (JSONException e2) {
                new JSONArray();
            }
            return obj;
        }
        return null;
    }

    public static boolean AddGcmMessageUnique(Context context, PSGcmMessage msg) {
        if (context != null) {
            // Reads, changes and writes back the whole log string; an empty string fails to parse
            // and starts a new array.
            String msgLogStr = PSUnityWrapper.getPreferenceString(context, PSUnityConfig.PUSH_LOG_PREF, "");
            JSONArray msgLog;
            try {
                msgLog = new JSONArray(msgLogStr);
            } catch (JSONException e) {
                msgLog = new JSONArray();
            }

            try {
                int numMsgs = msgLog.length();
                // Scans from newest to oldest and compares only idPush, so a second payload
                // without idPush but with the same uuid also counts as a duplicate.
                for (int i= numMsgs-1; i >= 0; i--) {
                    JSONObject msgObj = msgLog.getJSONObject(i);
                    if ( msgObj.has("idPush") && msgObj.getString("idPush").equals(msg.getIdPush()) ) {
                        return false;
                    }
                }
            } catch (JSONException error) {
                // An entry that is not a JSON object ends up here; the whole log and the id
                // counter are wiped, and the message is not shown.
                Log.e(TAG, "Failed to add message due to message corruption, clearing message log. ", error);
                RemoveAllGcmMessages(context);
                return false;
            }

            msgLog.put(msg.toJsonObj());
            // A true result is what makes the listener show the notification.
            PSUnityWrapper.setPreferenceString(context, PSUnityConfig.PUSH_LOG_PREF, msgLog.toString());
            return true;
        }

        return false;
    }

    // Wipe all the receiver queue and reset counter
    public static void RemoveAllGcmMessages(Context context) {
        if (context != null) {
            // Resetting the counter to 1 makes later notification ids start again from 1.
            PSUnityWrapper.setPreferenceString(context, PSUnityConfig.PUSH_LOG_PREF, "");
            PSUnityWrapper.setPreferenceInt(context, PSUnityConfig.NEXT_NOTIFY_ID_PREF, 1);
        }
    }

    public static void RemoveAllGcmMessages() {
        // Does nothing when there is no current Unity activity.
        RemoveAllGcmMessages(UnityPlayer.currentActivity);
    }
}
