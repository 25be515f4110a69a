/*
 * Bridges Unity lifecycle calls to native chores. On Initialize and on each resume, it sends
 * queued GCM messages to Unity, clears notifications and reports a launch notification once. It
 * also offers small device helpers and a preference layer over the default SharedPreferences,
 * which stores every value as a string and parses it back on read.
 */
package unity.telrevo.com.psplugin.unity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.gcm.PSGcmMessage;
import unity.telrevo.com.psplugin.gcm.PSGcmWrapper;
import unity.telrevo.com.psplugin.utils.PSMessage;
import unity.telrevo.com.psplugin.utils.PSUtils;

public class PSUnityWrapper
{
	public static boolean IsPaused = false;
	public static boolean IsDebug = false;

	private static final String TAG = "PSUnityWrapper";
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public static void Initialize()
	{
		processInitialNotification();
	}

	public static void onPause()
	{
		IsPaused = true;
	}
	
	public static void onResume()
	{
		IsPaused = false;
		// Runs again on resume so messages queued while paused, and a launch notification, still
		// reach Unity.
		processInitialNotification();
	}

	/**
	 * Send any queued GCM message to Unity. Clear all notifications. If the launching Intent is the result of a
	 * notification, send a notification callback to Unity then clear.
	 */
	private static void processInitialNotification()
	{
		// Send the queued GCM messages to Unity
		new PSMessage(PSUnityConfig.OnNativeInitialized, PSGcmWrapper.GetGcmMessages()).Send();
		// Removed right after sending so the same messages are not sent again on the next resume.
		PSGcmWrapper.RemoveAllGcmMessages();

		PSUtils.ClearAllNotifications();

		if (UnityPlayer.currentActivity != null)
		{
			Intent intent = UnityPlayer.currentActivity.getIntent();
			if (intent != null)
			{
				String action = intent.getAction();
				String type = intent.getType();

				String notification = intent.getStringExtra(PSUnityConfig.EXTRA_LAUNCH_NOTIFCATION);
				// An empty extra means it was already handled, because it is blanked below.
				if (notification != null && notification.length() > 0)
				{
					try
					{
						PSGcmMessage msg = new PSGcmMessage(notification);
						new PSMessage(PSUnityConfig.OnPushMessageProcessed, msg).Send();
					}
					catch (Exception e)
					{
						// A parse failure is only logged; the extra is still blanked below, so a
						// bad payload is not retried.
						Log.e(TAG, " Failed to parse launch notification", e);
					}

					// Cleared
					intent.putExtra(PSUnityConfig.EXTRA_LAUNCH_NOTIFCATION, "");
				}
			}
		}
	}

	public static String GetDeviceLocale()
	{
		Locale current = Locale.getDefault();
		// For example, English in the United States gives "en_US"; a locale with no country gives
		// "en_".
		return String.format("%s_%s", current.getLanguage(), current.getCountry());
	}

	public static void KeepScreenAlwaysOn()
	{
		// Window flags are changed on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				UnityPlayer.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public static boolean CheckPlayServices()
	{
		// Returns true only for SUCCESS. A recoverable error shows a dialog and returns false, and
		// exceptions are logged and also return false.
		boolean rs = false;

		try
		{
			final int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(UnityPlayer.currentActivity);
			if (result != ConnectionResult.SUCCESS)
			{
				if (GooglePlayServicesUtil.isUserRecoverableError(result))
				{
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, UnityPlayer.currentActivity,
						PLAY_SERVICES_RESOLUTION_REQUEST);
					dialog.show();
				}
				else
				{
					Log.i(TAG, "This device is not supported.");
				}
			}
			else
			{
				rs = true;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "CheckPlayServices failed" + e.getMessage());
		}

		return rs;
	}

	public static String GetSdCardPath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// ---------------------------------------------------------------------------------------------------
	//   PREFERENCES
	// ---------------------------------------------------------------------------------------------------
	public static void setPreference(Context context, String inKey, Object inValue)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Every value is stored as its toString, so the int 5 becomes "5"; a null value stores
		// null.
		editor.putString(inKey, inValue != null ? inValue.toString() : null);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static SharedPreferences getPreference(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setPreferenceString(Context context, String inKey, String inValue)
	{
		setPreference(context, inKey, inValue);
	}

	public static String getPreferenceString(Context context, String inKey, String inDefaultValue)
	{
		String value = inDefaultValue;

		try
		{
			// A stored value that is not a string makes getString throw; the exception is
			// swallowed and the default is returned.
			value = PSUnityWrapper.getPreference(context).getString(inKey, inDefaultValue);
		}
		catch (Exception e)
		{
		}

		return value;
	}

	public static void setPreferenceInt(Context context, String inKey, int inValue)
	{
		setPreference(context, inKey, inValue);
	}

	public static int getPreferenceInt(Context context, String inKey, int inDefaultValue)
	{
		int value = inDefaultValue;

		try
		{
			String defaultStr = Integer.toString(inDefaultValue);
			String valueStr = PSUnityWrapper.getPreferenceString(context, inKey, defaultStr);

			// For example, "12" parses to 12; a non-numeric stored string is logged and the
			// default is returned.
			value = Integer.parseInt(valueStr);
		}
		catch (Exception e)
		{
			Log.e(TAG, "getPreferenceInt failed", e);
		}

		return value;
	}

	public static void setPreferenceJSON(Context context, String inKey, JSONObject inValue)
	{
		setPreference(context, inKey, inValue);
	}

	public static JSONObject getPreferenceJSON(Context context, String inKey, JSONObject inDefault)
	{
		JSONObject value = inDefault;

		try
		{
			// A null default becomes "{}", so a missing key yields an empty object. A malformed
			// stored string returns inDefault, which may be null.
			String defaultStr = inDefault != null ? inDefault.toString() : "{}";
			String valueStr = PSUnityWrapper.getPreferenceString(context, inKey, defaultStr);

			value = new JSONObject(valueStr);
		}
		catch (JSONException e)
		{
		}

		return value;
	}
}
