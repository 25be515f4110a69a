/*
 * Holds one push payload as a map of string values keyed by field name. It is built either from
 * the GCM Bundle, with defaults for missing or unparsable fields, or from JSON such as the output
 * of toJsonObj. Only the Bundle path decodes the flags bitmask into vibration, sound and lights
 * switches. isValid decides whether the listener service delivers a message, and toJsonObj gives
 * the JSON form that PSGcmWrapper stores in its message log.
 */
package unity.telrevo.com.psplugin.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.unity.PSUnityConfig;

//
// Represents the data from a payload from GCM service
//
public class PSGcmMessage {

    /**
     * Bit values combined in the flags field; DEFAULT_FLAGS (7) turns all three on when flags is
     * missing or not an integer.
     */
    public static final int FLAGS_WITH_VIBRATION  = 0x1;
    public static final int FLAGS_WITH_SOUND      = 0x2;
    public static final int FLAGS_WITH_LIGHTS     = 0x4;
    public static final int DEFAULT_FLAGS         = FLAGS_WITH_VIBRATION | FLAGS_WITH_SOUND | FLAGS_WITH_LIGHTS;
    public static final int INVALID_ACTION        = -1;

    private static final String TAG = "PSGcmMessage";
    private         boolean withVibration;
    private         boolean withSound;
    private         boolean withLights;
    /**
     * Every value is stored as a String, so getters parse or stringify on read and JSON round
     * trips keep the same form.
     */
    private         Map<String, Serializable> msgData;
    public          int                 Flags;

    /**
     * startup records whether the message arrived while the app was in the background.
     */
    public PSGcmMessage(int id, String from, Bundle data, boolean startup) {
        msgData = new HashMap<>();
        msgData.put("id",               Integer.toString(id));
        msgData.put("from",             from);
        msgData.put("body",             getDataString(data, "body", ""));
        msgData.put("title",            getDataString(data, "title", ""));
        msgData.put("ticker",           getDataString(data, "ticker", ""));
        msgData.put("expirationDate",   Long.toString(getDataLong(data, "expirationDate", 0)));
        // uuid falls back to the payload's id field, then to an empty string.
        msgData.put("uuid",             getDataString(data, "uuid", getDataString(data, "id", "")));
        // getUUID reads the uuid stored on the line above, so this line must stay after it; a
        // payload without idPush but with uuid abc gets the prefix followed by abc.
        msgData.put("idPush",           PSUnityConfig.PUSH_MESSAGE_PREFIX + getDataString(data, "idPush", getUUID()));
        msgData.put("idUser",           Long.toString(getDataLong(data, "idUser", 0)));
        msgData.put("psPromo",          getDataString(data, "psPromo", ""));
        msgData.put("cb",               getDataString(data, "cb", ""));
        msgData.put("autoview",         getDataString(data, "autoview", "true"));
        msgData.put("startup",          Boolean.toString(startup));
        // Example: flags "3" sets vibration and sound but not lights, and flags "x" falls back to
        // 7.
        Flags = getDataInt(data, "flags", DEFAULT_FLAGS);
        msgData.put("flags",            Integer.toString(Flags));
        withVibration = (Flags & FLAGS_WITH_VIBRATION) == FLAGS_WITH_VIBRATION;
        withSound = (Flags & FLAGS_WITH_SOUND) == FLAGS_WITH_SOUND;
        withLights = (Flags & FLAGS_WITH_LIGHTS) == FLAGS_WITH_LIGHTS;
        // A missing action defaults to -1, which isValid rejects.
        msgData.put("action",           Integer.toString(getDataInt(data, "action", INVALID_ACTION)));
        msgData.put("location",         Integer.toString(getDataInt(data, "location", -1)));
        msgData.put("data",             getDataString(data, "data", ""));
    }

    /**
     * Only msgData is filled here: Flags and the vibration, sound and lights switches keep their
     * zero and false values even when the JSON has a flags entry.
     */
    public PSGcmMessage(String JsonString) throws JSONException {
        msgData = new HashMap<>();
        fromJsonObject(new JSONObject(JsonString));
    }

    public PSGcmMessage(JSONObject JsonObject) {
        msgData = new HashMap<>();
        fromJsonObject(JsonObject);
    }

    private void fromJsonObject(JSONObject JsonObject) {
        if (JsonObject != null) {
            Iterator<String> iter = JsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                try {
                    // Each value is stored through toString, so numbers and nested objects become
                    // their text form; a key whose value cannot be read is skipped.
                    msgData.put(key, JsonObject.get(key).toString());
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * A key that is present but holds null also yields the default.
     */
    private String getDataString(Bundle data, String key, String defaultValue) {
        String string;
        if (data.containsKey(key)) {
            string = data.getString(key);
            return string != null ? string : defaultValue;
        }
        return defaultValue;
    }

    /**
     * The default is passed as text and parsed back, so both a missing key and an unparsable value
     * such as 12a return defaultValue.
     */
    private int getDataInt(Bundle data, String key, int defaultValue) {
        try {
            return Integer.parseInt( getDataString(data, key, String.valueOf(defaultValue)) );
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private long getDataLong(Bundle data, String key, long defaultValue) {
        try {
            return Long.parseLong( getDataString(data, key, String.valueOf(defaultValue)) );
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int getId() {
        // A message built from JSON without an id entry yields the text null here, and parseInt
        // then throws.
        return Integer.parseInt( String.valueOf(msgData.get("id")) );
    }

    public String getUUID() {
        return String.valueOf(msgData.get("uuid"));
    }

    public String getUserID() {
        return String.valueOf(msgData.get("idUser"));
    }

    public String getIdPush() {
        return String.valueOf(msgData.get("idPush"));
    }

    public int getAction() {
        return Integer.parseInt( String.valueOf(msgData.get("action")) );
    }

    public String getFrom() {
        return String.valueOf(msgData.get("from"));
    }

    public String getMsg() {
        return String.valueOf(msgData.get("body"));
    }

    public String getTitle() {
        return String.valueOf(msgData.get("title"));
    }

    public String getTicker() {
        return String.valueOf(msgData.get("ticker"));
    }

    public Boolean withVibration() { return withVibration; }

    public Boolean withSound() { return withSound; }

    public Boolean withLights() { return withLights; }

    /**
     * The checks run in order, and the first failure is logged and returns false.
     */
    public Boolean isValid(Context context) {
        //
        // Ignore message if any of the following cases apply:
        // 1) Missing message body
        // 2) Missing message title
        // 3) Missing message action
        // 4) Message is for a wrong user id
        //
        if (getMsg().length() == 0) {
            Log.i(TAG, "Message Invalid: No 'msg' provided.");
            return false;
        }

        if (getTitle().length() == 0) {
            Log.i(TAG, "Message Invalid: No 'title' provided.");
            return false;
        }

        // The default of -1 for a missing or unparsable action fails here.
        if (getAction() < 0) {
            Log.i(TAG, "Message Invalid: Missing or invalid 'action' provided.");
            return false;
        }

        // Check if the message being received is for the current user
        String idUser = String.valueOf(msgData.get("idUser"));
        // A payload without idUser stores "0", which passes when the stored last user is also "0",
        // that lookup's default; the comparison ignores case.
        if (!PSGcmWrapper.IsValidIDUser(context, idUser)) {
            Log.i(TAG, "Message Invalid:  Invalid user. Message was for " + idUser + " while " + PSGcmWrapper.GetLastIDUser(context) + " was expected.");
            return false;
        }

        return true;
    }

    /**
     * Built directly from the map, so the JSON holds exactly the stored keys, all with string
     * values.
     */
    public JSONObject toJsonObj() {
        return new JSONObject(msgData);
    }

    @Override
    public String toString() {
        return toJsonObj().toString();
    }
}
