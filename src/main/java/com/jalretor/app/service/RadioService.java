/*
 * Bound service that keeps the chosen station and the HTTPRadio stream playing it. A client binds,
 * reaches the service through LocalBinder and sets its listeners. It then calls start to choose a
 * station and playRadioState to open a new stream for that station's URL. The isPlaying flag is
 * kept by the service itself next to the stream object. mLastRadio and mLastStation keep the most
 * recent stream and station after mRadio is cleared.
 */
package com.jalretor.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mosteknoloji.radiostreams.core.radio.HTTPRadio;
import com.jalretor.app.callback.InitServiceRadioCallback;
import com.jalretor.app.model.Radio;

import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;

public class RadioService extends Service {
    private final IBinder mBinder = new LocalBinder();
    private Radio mStation;
    private HTTPRadio mRadio;
    private HTTPRadio mLastRadio;

    private Radio mLastStation;
    private com.mosteknoloji.radiostreams.core.radio.Radio.RadioChangeListener mRadioListener;
    private InitServiceRadioCallback mListener;

    private boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        // The callback must already be set when binding happens. Before start has run, it receives
        // null.
        if (mListener != null) {
            mListener.onInit(mStation);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only records the station. Nothing plays until playRadioState is called.
     */
    public void start(Radio station) {
        mStation = station;
        mLastStation = station;
    }

    /**
     * Needs a live mRadio, that is, playRadioState has run with no pauseRadioState since. A stream
     * that is neither playing nor paused is left untouched.
     */
    public void toggleRadioState() {
        if (mRadio.isPlaying()) {
            mRadio.pause();
            isPlaying = false;
        } else if (mRadio.isPaused()) {
            mRadio.play();
            isPlaying = true;
        }
    }

    /**
     * Pause radio
     */
    public void pauseRadioState() throws Exception {
        // The stream is dropped after pausing, so the next playRadioState opens a fresh HTTPRadio
        // instead of resuming.
        if (mRadio != null) {
            mRadio.pause();
            mRadio = null;
        }
        isPlaying = false;
    }

    /**
     * Play radio
     */
    public void playRadioState() throws URISyntaxException, ProtocolException, Exception {
        // Acts as a toggle. A playing stream is paused and discarded. Otherwise a new stream is
        // built from mStation's URL, so start must have been called first. A malformed URL throws
        // URISyntaxException before anything changes. The change listener is attached before play
        // is called.
        if (mRadio != null && mRadio.isPlaying()) {
            mRadio.pause();
            mRadio = null;
            isPlaying = false;
        } else {
            mRadio = new HTTPRadio(new URI(mStation.getUrl()));
            mRadio.setRadioChangeListener(mRadioListener);
            // Kept so the last stream stays reachable after mRadio is set to null.
            mLastRadio = mRadio;
            mRadio.play();
            isPlaying = true;
        }
    }

    public void setRadioListener(com.mosteknoloji.radiostreams.core.radio.Radio.RadioChangeListener listener) {
        mRadioListener = listener;
    }

    public void setListener(InitServiceRadioCallback listener) {
        mListener = listener;
    }

    public com.mosteknoloji.radiostreams.core.radio.Radio.RadioChangeListener getRadioListener() {
        return mRadioListener;
    }

    public InitServiceRadioCallback getListener() {
        return mListener;
    }

    public HTTPRadio getRadio() {
        return mRadio;
    }

    public HTTPRadio getLastRadio() {
        return mLastRadio;
    }

    public Radio getStation() {
        return mStation;
    }

    public Radio getLastStation() {
        return mLastStation;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Gives clients in the same process the service instance directly. Its setListener writes the
     * same field as the service's own setter.
     */
    public class LocalBinder extends Binder {

        public RadioService getService() {
            return RadioService.this;
        }

        public void setListener(InitServiceRadioCallback listener) {
            mListener = listener;
        }
    }
}
