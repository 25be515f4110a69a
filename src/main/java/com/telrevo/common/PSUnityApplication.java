/*
 * Logs the app's startup steps; attachBaseContext runs before onCreate, so MultiDex is installed
 * before any code in onCreate runs.
 */
package com.telrevo.common;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

/**
 * Application object that enables multi-dex support once the base context is attached.
 */
public class PSUnityApplication extends Application {

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.i("PSUnityApplication", "PSUnityApplication: onCreate");
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        Log.i("PSUnityApplication", "PSUnityApplication: attachBaseContext");

        // Placed after super.attachBaseContext so the base context is already attached.
        MultiDex.install(this);
    }
}
