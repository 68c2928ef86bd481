/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance
 * returns null before that point. It also creates a Handler on the main looper when the class is
 * loaded.
 */
package com.torsazo.ticwear.watchface.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class WatchFacesApp extends Application {

    static private WatchFacesApp instance;
    static private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WatchFacesApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
