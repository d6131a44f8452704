/*
 * Keeps one shared Radio in a lazily created singleton so any caller can later read its id.
 */
package com.jalretor.app.util;

import com.jalretor.app.model.Radio;

public class RadioUtil {
	private static RadioUtil instance;
	private Radio radio;
		
	public static RadioUtil getInstance(){
		if (instance == null){
			instance = new RadioUtil();
		}
		
		return instance;
	}

	private RadioUtil() {};

	public void setRadio(Radio radio){
		this.radio = radio;
	}

	/**
	 * Yields 0 while no radio has been set.
	 */
	public int getRadioId(){
		int radioId = 0;

		if (radio != null){
			radioId = radio.getRadioId();
		}

		return radioId;
	}
}
