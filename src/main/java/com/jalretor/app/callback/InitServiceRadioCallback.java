/*
 * Receives the station RadioService holds at the moment a client binds to it.
 */
package com.jalretor.app.callback;

import com.jalretor.app.model.Radio;

public interface InitServiceRadioCallback {
    public void onInit(Radio radio);
}
