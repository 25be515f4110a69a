// Stand-in for Google Play services' GoogleCloudMessaging, which can't be had here: there is no
// GCM server, so a registration id is made on the device for this app and these sender ids, a new
// one at each registration.
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /** Blocks on the real service: call it off the main thread. */
    public String register(String... senderIds) throws IOException {
        String senders = senderIds == null ? "" : TextUtils.join(",", senderIds);
        if (senders.replace(",", "").trim().isEmpty()) {
            throw new IOException("MISSING_SENDER");
        }
        return context.getPackageName() + ":" + senders + ":" + UUID.randomUUID();
    }

    /** There is no GCM server to tell, so nothing is kept to forget. */
    public void unregister() throws IOException {
    }
}
