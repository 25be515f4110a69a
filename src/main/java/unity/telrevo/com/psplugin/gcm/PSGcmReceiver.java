package unity.telrevo.com.psplugin.gcm;

import com.google.android.gms.gcm.GcmReceiver;

//
// Receive and dispatch push notification messages
//
public class PSGcmReceiver extends GcmReceiver {
    /**
     * Declared only so the manifest can name this class; all behaviour is inherited.
     */
    private static final String TAG = "PSGcmReceiver";
}
