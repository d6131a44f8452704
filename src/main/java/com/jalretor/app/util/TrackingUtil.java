package com.jalretor.app.util;

import android.support.v7.app.AppCompatActivity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.jalretor.app.async.TrackingTask;
import com.jalretor.app.model.TrackInfo;

import java.util.List;

/**
 * Static helpers only; they persist per-radio play counters through ActiveAndroid.
 */
public abstract class TrackingUtil {
	
	/**
	 * Incrementa la cantidad de reproducciones correctas de la radio con identificador.
	 * Luego envia los datos acumulados al servicio si se alcanzo el limite de reproducciones
	 * @param radioId
	 * @param context
	 */
	public static void incrementTracking(int radioId, AppCompatActivity context){
		// Finds the single stored row for this radio, or creates an unsaved one, so repeated calls
		// keep one row per radioId unless rows are already duplicated.
		TrackInfo tracking = new Select().from(TrackInfo.class).where("radioid=?", radioId).executeSingle();

		if (tracking == null)
			tracking = new TrackInfo(radioId);

		tracking.incrementSuccess();
		tracking.save();

		// Runs after save, so the new or updated row is counted too.
		refreshGeneralCount();

		sendTrackingData(context);
	}
	
	/**
	 * Incrementa la cantidad de reproducciones fallidas de la radio con identificador.
	 * Luego envia los datos acumulados al servicio si se alcanzo el limite de reproducciones
	 * @param radioId
	 * @param context
	 */
	public static void incrementFail(int radioId, AppCompatActivity context){
		TrackInfo tracking = new Select().from(TrackInfo.class).where("radioid=?", radioId).executeSingle();

		if (tracking == null)
			tracking = new TrackInfo(radioId);

		tracking.incrementFail();
		tracking.save();

		refreshGeneralCount();

		sendTrackingData(context);
	}

	/**
	 * Implementación del envio de datos al servicio.
	 * @param context
     */
	private static void sendTrackingData(AppCompatActivity context){
		// An upload task starts on every call once the count reaches TRACKING_UPLOAD_PLAYS, not
		// just once. Whatever incrementGeneralCount returns decides this.
		int playsCount = Constants.incrementGeneralCount();

		if (playsCount >= Constants.TRACKING_UPLOAD_PLAYS){
			TrackingTask trackingTask = new TrackingTask(context);
			trackingTask.execute();
		}
	}
	
	// Incrementa el contador general de todos los registros de seguimiento en una transaccion
	private static void refreshGeneralCount(){
		// The transaction makes the per-row increments land all together or not at all;
		// endTransaction in finally rolls back if setTransactionSuccessful was not reached.
		ActiveAndroid.beginTransaction();

		try {
			List<TrackInfo> trackinList = new Select().from(TrackInfo.class).execute();

			for (TrackInfo tracking: trackinList){
				tracking.incrementGeneralCount();
				tracking.save();
			}

			ActiveAndroid.setTransactionSuccessful();
		}
		finally {
			ActiveAndroid.endTransaction();
		}
	}
	
}
