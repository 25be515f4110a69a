/*
 * Sends a named method call with a text payload to the Unity controller object named in
 * PSUnityConfig. It also builds callback messages that tag a JSON object with a callback id. Send
 * converts the payload to text, logs it in debug mode, and returns whether UnitySendMessage
 * returned without throwing.
 */
package unity.telrevo.com.psplugin.utils;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import unity.telrevo.com.psplugin.unity.PSUnityConfig;
import unity.telrevo.com.psplugin.unity.PSUnityWrapper;

/**
 * Wraps one call into the Unity side, sent by name to the TelreVoPlugin.PSPluginController
 * object.
 */
public class PSMessage
{
	private static final String TAG = "PSMessage";

	private Object payLoad;
	private String method;
	
	public PSMessage(String method, Object payload) {
		this.method = method;
		payLoad = payload;
	}
	
	public boolean Send() {
		boolean sent = false;
		try {
			// A null payload is sent as an empty string rather than the text "null".
			String payload = "";
			if (payLoad != null) {
				payload = payLoad.toString();
			}
			if (PSUnityWrapper.IsDebug) {
			    Log.e(TAG, "Sending UnityMessage: " + method + " - " + payload);
			}
			UnityPlayer.UnitySendMessage(PSUnityConfig.PSPluginControllerName, method, payload);
			sent = true;
		}
		catch (UnsatisfiedLinkError e) {
	        		Log.e(TAG, "(Linker) UnitySendMessage failed" + e.getMessage());
		}
		catch (Exception e) {
			Log.e(TAG, "UnitySendMessage failed" + e.getMessage());
		}
		
		return sent;
	}

    public static boolean SendCallback(short callbackId, JSONObject message)
    {
    	boolean sent = false;
    	try
    	{
    		// put adds callback_id to the caller's own JSONObject and returns that object, so the
    		// passed message is changed. A JSONException leaves sent false.
    		sent = new PSMessage(PSUnityConfig.PSPluginCallbackMethod, message.put("callback_id",callbackId)).Send();
        
    	} catch (JSONException e) { 
    		e.printStackTrace();
    	}
		
        return sent;
    }
}
