/*
 * Holds the plugin's shared string constants: preference keys, the Unity object and method that
 * receive callbacks, the push message prefix, and the callback names sent to Unity.
 */
package unity.telrevo.com.psplugin.unity;

public class PSUnityConfig
{
    // Preferences
    public static final String PREFS_NAME = "PSUnityPrefs";
    public static final String NEXT_NOTIFY_ID_PREF = "ps.notification.id";
    public static final String NOTIFICATIONS_ENABLED = "ps.notification.enabled";
    /**
     * PSUnityWrapper reads this launch Intent extra, then overwrites it with an empty string once
     * handled.
     */
    public static final String EXTRA_LAUNCH_NOTIFCATION = "ps.notification.launch";
    public static final String PUSH_LOG_PREF = "ps.push.msglog";
    public static final String LAST_ID_USER = "ps.last.id.user";

    // Unity Controller
    public final static String PSPluginControllerName = "TelreVoPlugin.PSPluginController";
    public final static String PSPluginCallbackMethod = "InvokeCallback";

    // Notifications
    public static final String PUSH_MESSAGE_PREFIX = "PUSHMESSAGE:";

    // Callbacks
    public static final String OnNativeInitialized = "OnNativeInitialized";
    /**
     * Sent by PSUnityWrapper for the notification that launched the activity.
     */
    public static final String OnPushMessageProcessed = "OnPushMessageProcessed";
    public static final String OnPushMessage = "OnPushMessage";
    public static final String OnPushRegister = "OnRegistered";
    public static final String OnPushUnregister = "OnUnregistered";
    public static final String OnPushMessageSent = "OnPushMessageSent";
    public static final String OnPushErrorSent = "OnErrorSent";
    public static final String OnPushDeleteMessages = "OnDeleteMessages";
}
