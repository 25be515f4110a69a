// Stand-in for Google Play services' GcmReceiver, which can't be had here: hands GCM's RECEIVE
// broadcast on to the app's own service that takes the same action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(service, 0);
        if (info != null) {
            service.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            // No wake lock is held, unlike Play services' GcmReceiver.
            context.startService(service);
        }
    }
}
