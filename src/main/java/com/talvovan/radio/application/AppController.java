package com.talvovan.radio.application;

import android.app.Application;

import com.talvovan.radio.util.AppOpenManager;

/**
 * The app's Application. The app-open ad manager registers itself for the activity and process
 * lifecycle callbacks, which keep it alive.
 */
public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this);
    }
}
