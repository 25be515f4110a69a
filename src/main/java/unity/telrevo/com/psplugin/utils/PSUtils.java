/*
 * Posts, clears and toasts user-facing notices for the Unity plugin. ShowNotification builds a
 * system notification whose tap relaunches the current Unity activity class, carrying the push
 * message as a string extra. It posts the notification under the caller's id.
 * ClearAllNotifications and ShowToast both act through UnityPlayer.currentActivity, and only
 * ClearAllNotifications checks it for null first.
 */
package unity.telrevo.com.psplugin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.telrevo.common.PSUnityActivity;
import com.unity3d.player.UnityPlayer;

import unity.telrevo.com.psplugin.gcm.PSGcmMessage;
import unity.telrevo.com.psplugin.unity.PSUnityConfig;

public class PSUtils {
	private static final String TAG = "PSUnityWrapper";
	private static int REQUEST_CODE_UNITY_ACTIVITY = 0;
	private static final int NOTIFICATION_ID = 1;
    private static final int ID_NOTIFICATION = 1;
    private static final int REQUEST_CODE = 1001;

    /***
     * Show push notification UI
     **/
    public static void ShowNotification(Context context, String title, String body, String ticker, int id, PSGcmMessage message) {
		Log.v(TAG, "showNotification");
		
		// The class is chosen at call time. When no Unity activity is current, PSUnityActivity is
		// launched instead.
		Class<?> activity = UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity.getClass() : PSUnityActivity.class;
		
		Intent intent = new Intent(context, activity);
		intent.setAction(Intent.ACTION_MAIN);
        // CLEAR_TASK together with NEW_TASK clears any existing task before the activity starts,
        // so a tap starts it at the root of a fresh task instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		if (message != null) {
			Log.v(TAG, "Adding new extra");
			intent.putExtra(PSUnityConfig.EXTRA_LAUNCH_NOTIFCATION, message.toString());
		}
		
		// Each notification gets its own request code. With FLAG_UPDATE_CURRENT, a shared code
		// would make every pending intent share one set of extras. The notification id is stored,
		// so it stays unique when the process restarts.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    		
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());

        builder.setContentIntent(pi);
        builder.setTicker(ticker);
        builder.setContentText(body);
        builder.setContentTitle(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        
        Resources r = context.getResources();
    	// Looks up the drawable named app_icon by name at run time. If the package has no such
    	// drawable, getIdentifier returns 0.
    	int resId = r.getIdentifier("app_icon", "drawable", context.getPackageName());
        builder.setSmallIcon(resId);
        
        // Each enabled option ORs one system default into the mask. For example, vibration plus
        // sound gives DEFAULT_VIBRATE | DEFAULT_SOUND = 2 | 1 = 3. A null message leaves 0, so no
        // defaults are applied.
        int flags = 0;
        if (message != null && message.withVibration()) {
        		flags |= Notification.DEFAULT_VIBRATE;
        }
        if (message != null && message.withSound()) {
        		flags |= Notification.DEFAULT_SOUND;
        }
        if (message != null && message.withLights()) {
        		flags |= Notification.DEFAULT_LIGHTS;
        }
        
        builder.setDefaults(flags);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        nm.notify(id, builder.build());
	}
	
	/***
	 * Clear all UnityActivity's notifications
	 */
	public static void ClearAllNotifications() {
		Log.v(TAG, "clearAllNotifications");
		
		if (UnityPlayer.currentActivity == null) {
			Log.e(TAG, "Failed to clear notifications due to null activity");
			return;
		}
		
		NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted, not only the ones created by
		// ShowNotification.
		notificationManager.cancelAll();
	}

    public static void ShowToast(final String message){
        // Toasts need a Looper thread, so the work is posted to the activity's UI thread. The
        // method returns before the toast appears.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CharSequence text = message;
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(UnityPlayer.currentActivity, text, duration);
                toast.show();
            }
        });
    }
}
