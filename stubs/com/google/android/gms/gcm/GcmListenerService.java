// Stand-in for Google Play services' GcmListenerService, which can't be had here: hands each GCM
// intent it is started with to the callback that the intent's message type names.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Dispatches on the main thread inside onStartCommand, unlike Play services, which
            // runs these message callbacks on a background thread.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        String type = intent.getStringExtra("message_type");
        if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_event".equals(type)) {
            onMessageSent(intent.getStringExtra("google.message_id"));
        } else if ("send_error".equals(type)) {
            onSendError(intent.getStringExtra("google.message_id"), intent.getStringExtra("error"));
        } else {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            data.remove("message_type");
            onMessageReceived(from, data);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, String error) {
    }
}
