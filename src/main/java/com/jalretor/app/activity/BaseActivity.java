package com.jalretor.app.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.mosteknoloji.radiostreams.core.radio.Radio;
import com.jalretor.app.callback.InitServiceRadioCallback;
import com.jalretor.app.service.RadioService;

/**
 * Base activity. Use it for connect to service.
 */
public abstract class BaseActivity extends AdActivity {

    /**
     * Set only in onServiceConnected; cleared on unbind in onStop or when the service connection
     * drops.
     */
    public boolean RadioServiceBound = false;
    /**
     * Guards registration so listeners are set once per binding and cleared before unbinding.
     */
    protected boolean registeredListeners = false;
    public RadioService mRadioService;

    @Override
    protected void onStart() {
        super.onStart();
        // The first start binds. Later starts with a live binding reuse the service and only
        // re-register listeners.
        if (!RadioServiceBound) {
            connectToBackend();
        } else {
            if(!registeredListeners){
                registerListeners();
                registeredListeners=true;
            }
            onBackendConnected();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (RadioServiceBound) {
            if(registeredListeners){
                unregisterListeners();
                registeredListeners=false;
            }
            // Listeners are cleared before unbinding so the service keeps no reference to a
            // stopped activity.
            unbindService(mConnection);
            RadioServiceBound = false;
        }
    }

    /**
     * When a connection to backend is done.
     * This method is called
     */
    abstract void onBackendConnected();

    /**
     * Register listeners for change of updates in service.
     */
    protected void registerListeners() {
        // Only the interfaces this activity implements are registered; for the others the
        // service's listener is left as it was.
        if (this instanceof Radio.RadioChangeListener)
            mRadioService.setRadioListener((Radio.RadioChangeListener) this);
        if (this instanceof InitServiceRadioCallback)
            mRadioService.setListener((InitServiceRadioCallback) this);
    }

    /**
     * Unregister listeners of updates in service.
     */
    protected void unregisterListeners() {
        // Clears only the listeners that are still this activity's, so a screen started before
        // this one stopped keeps its own.
        if (mRadioService.getRadioListener() == this)
            mRadioService.setRadioListener(null);
        if (mRadioService.getListener() == this)
            mRadioService.setListener(null);
    }


    /**
     * Connect to background service.
     */
    public void connectToBackend() {
        Intent intent = new Intent(BaseActivity.this, RadioService.class);
        intent.setAction("ui");
        // Starting as well as binding keeps the service running after every activity has unbound.
        startService(intent);
        bindService(intent,
                mConnection, Context.BIND_AUTO_CREATE);
    }

    protected ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            RadioService.LocalBinder binder = (RadioService.LocalBinder) service;
            mRadioService = binder.getService();
            RadioServiceBound = true;
            // Registration is skipped if the activity is finishing or destroyed by the time the
            // bind completes; onBackendConnected still runs.
            if(!registeredListeners && shouldRegisterListeners()) {
                registerListeners();
                registeredListeners=true;
            }
            onBackendConnected();
        }

        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; mRadioService keeps its old reference.
            RadioServiceBound = false;
        }
    };

    /**
     * Checks if the activity state allows registering listeners.
     *
     * @return if listeners can be registered
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean shouldRegisterListeners() {
        boolean allowRegistration;
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            allowRegistration = !(isDestroyed() || isFinishing());
        } else {
            allowRegistration = !isFinishing();
        }

        return allowRegistration;
    }
}
