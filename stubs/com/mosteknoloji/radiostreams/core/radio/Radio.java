// Stand-in for the radiostreams library's Radio (the library is not served): listener and states.
package com.mosteknoloji.radiostreams.core.radio;

public abstract class Radio {

    public interface RadioChangeListener {
        void radioStateChanged(RadioState state);

        void radioMetadataChanged(IcyMetadata metadata);
    }

    public enum RadioState {
        RADIO_STATE_CONNECTING,
        RADIO_STATE_BUFFERING,
        RADIO_STATE_PLAYING,
        RADIO_STATE_STOPPED,
        RADIO_STATE_ERROR
    }

    private volatile RadioChangeListener listener;

    public void setRadioChangeListener(RadioChangeListener listener) {
        this.listener = listener;
    }

    protected void reportState(RadioState state) {
        RadioChangeListener l = listener;
        if (l != null) {
            l.radioStateChanged(state);
        }
    }
}
