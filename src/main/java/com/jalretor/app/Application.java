package com.jalretor.app;

import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.jalretor.app.util.Constants;

/**
 * Application class needed for starting database.
 */
public class Application extends MultiDexApplication {

    /**
     * The database must be ready before any activity or service queries it, and the interstitial
     * checker starts once per process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // database init.
        ActiveAndroid.initialize(this);
        // create time repeating to check interstitial state.
        Constants.startInsterstitialStatusChecker();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

}
