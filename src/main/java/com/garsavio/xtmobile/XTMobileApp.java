package com.garsavio.xtmobile;

import android.app.Application;

import timber.log.Timber;

/**
 * Plants the debug logging tree once, when the app starts.
 */
public class XTMobileApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new HyperlinkedDebugTree());
    }
}
