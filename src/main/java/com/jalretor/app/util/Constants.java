/*
 * Holds app-wide static values and helpers shared by the activities. These include intent extra
 * keys, service URLs and the XML element and attribute names that DatabaseUtil reads. It also
 * keeps mutable global state: IS_FIRST_TIME, LAST_REGION_SELECTED, a rotating region-color index,
 * a play counter and the last update date. Once started, a Handler-posted runnable sets
 * IS_FIRST_TIME back to true every three hours. setUpMenu wires three menu views so each one
 * replaces the current activity with another screen.
 */
package com.jalretor.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.facebook.FacebookSdk;
import com.calteto.app.R;
import com.jalretor.app.activity.PlayerActivity;
import com.jalretor.app.activity.RadioFavListActivity;
import com.jalretor.app.activity.RadioListActivity;
import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.async.GetInterstitialStatusTask;

import java.sql.Date;

public class Constants {

    public static String RADIO_LIST = "Radio";

    public static String STARTAPP_APP_ID = "STARTAPP_APP_ID";
    public static String STARTAPP_DEV_ID = "STARTAPP_DEV_ID";
    public static String DAYS_BTW_UPDATES = "DAYS_BTW_UPDATES";
    public static String FLURRY_API_KEY = "FLURRY_API_KEY";

    public static String START_RADIO = "START_RADIO";
    public static String RADIO_ID = "radio-id";

    /**
     * processRadiosXml stores this value as the streaming type of MMS stations. All other stations
     * get 0.
     */
    public static int RADIO_TYPE_MMS = 3;
    public static String RADIO_TYPE_MMS_NAME = "Windows";
    public static String RADIO_TYPE_MMS_URL = "mms://";

    /**
     * getAllRadios, getAllRegions and getFavorites exclude rows with this status. getRadio and
     * getOneRadio do not.
     */
    public static int RADIO_STATUS_ERROR = -1;
    public static String EMAIL_SUPPORT = "support@appmaker.example";

    public static String RADIO_COUNTRY = "RADIO_COUNTRY";
    public static String RADIO_COUNTRY_NAME = "RADIO_COUNTRY_NAME";
    public static String RADIO_LIST_SERVICE = "http://radiostations.example/servicio_radios/stations2.php";
    public static String RADIO_IMAGE_SERVICE = "http://radiostations.example/logos/";
    public static String RADIO_INTERSTITIAL_STATUS = "http://appmaker.example/status/current_status.txt";
    public static String RADIO_TRACKING_SERVICE = "http://radiostations.example/tracker.php?key=TRACKING_KEY&data=";

    public static String SHARE_URL = "http://share.example/app";

    public static String RADIO_IMAGE_LOGO_EXTENSION = ".png";

    public static int TRACKING_UPLOAD_PLAYS = 5;
    public static int SUCCESFULL_PLAYS = 0;
    public static int MAX_SUCCESFULL_PLAYS = 0;
    /**
     * Set back to true by the interstitial status runnable each time it runs.
     */
    public static boolean IS_FIRST_TIME = true;

    public static final String REGION_ATTR = "REGION";

    /**
     * The search menu handler reads this value and then sets it to null, whatever it held.
     */
    public static String LAST_REGION_SELECTED = null;

    public static String FROM_RADIO_LIST = "FROM_RADIO_LIST";

    public static String MENU_TEXT_SELECTED_COLOR = "#2ab8b8";

    public static final int FACEBOOK = 0;
    public static final int GOOGLE = 1;

    public static final int REVIEW = 0;
    public static final int SUPPORT = 1;

    /**
     * Stays null until getLastRadioUpdate or setLastRadioUpdate assigns it.
     */
    private static Date lastUpdate;

    /**
     * Element and attribute names that processRadiosXml looks up in the station-list XML.
     */
    public static String STATION = "station";
    public static String ID = "id";
    public static String NAME = "name";
    public static String DIAL = "dial";
    public static String TYPE = "type";
    public static String STATUS = "status";
    public static String COUNTRY_CODE = "cc";
    public static String COUNTRY_NAME = "cn";
    public static String REGION_NAME = "rn";
    public static String MAIL = "mail";
    public static String UPDATE_DATE = "updateDate";
    public static String URL = "streaming1URL";
    public static String STREAMING_TYPE = "streaming1Type";
    public static String IMAGE = "image";

    public static final int GOOGLE_REQUEST_CODE = 123;

    /**
     * 3 × 60 × 60 × 1000 = 10800000 milliseconds.
     */
    private static long mInterval = 10800000; // Run every three hours
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that first loads
     * this class. That thread must therefore have a Looper.
     */
    private static Handler mHandler = new Handler();

    public static final int MAX_SCREEN_HEIGHT = 900;

    private Constants() {
    }

    /**
     * Rescheduling sits in finally, so the chain continues even if resetting or logging throws.
     * Once started, it repeats every mInterval for the life of the process.
     */
    private static Runnable mInsterstitialStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                IS_FIRST_TIME = true;
                Log.d(this.getClass().getSimpleName(), "*** INTERSTITIAL STATUS RESET ***");
            } finally {
                mHandler.postDelayed(mInsterstitialStatusChecker, mInterval);
            }
        }
    };

    public static void startInsterstitialStatusChecker() {
        // Posts the first run immediately. Each further call starts another chain of its own, so
        // the flag is reset more often.
        mHandler.post(mInsterstitialStatusChecker);
    }

    /**
     * Reads a named entry from the manifest's application meta-data. Null is returned when the
     * package is not found or there is no meta-data bundle, since the NullPointerException is
     * caught. If the bundle exists but lacks the key, String.valueOf turns the missing value into
     * the text "null".
     */
    public static String getMetadata(String meta, AppCompatActivity context) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = String.valueOf(bundle.get(meta));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GET META DATA", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("GET META DATA", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;
    }

    /**
     * The activity's layout must contain all three menu views, or setOnClickListener fails on a
     * null view. A button does nothing when the activity is already its target screen. Otherwise
     * it starts the target with a slide animation and finishes the current activity, so screens
     * replace each other instead of stacking.
     */
    public static void setUpMenu(final AppCompatActivity activity) {
        View search = activity.findViewById(R.id.menuSearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof RadioListActivity)) {
                    Intent intent;
                    // Returns to the last region's list when one was recorded, and otherwise opens
                    // the region chooser.
                    if (Constants.LAST_REGION_SELECTED != null) {
                        intent = new Intent(activity, RadioListActivity.class);
                        intent.putExtra(Constants.REGION_ATTR, Constants.LAST_REGION_SELECTED);
                    } else {
                        intent = new Intent(activity, RadioListRegionsActivity.class);
                    }
                    Constants.LAST_REGION_SELECTED = null;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    activity.finish();
                }
            }
        });

        View favorite = activity.findViewById(R.id.menuFavorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof RadioFavListActivity)) {
                    Intent intent = new Intent(activity, RadioFavListActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    activity.finish();
                }
            }
        });

        View player = activity.findViewById(R.id.menuPlayer);
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(activity instanceof PlayerActivity)) {
                    int id = RadioUtil.getInstance().getRadioId();
                    // An id above zero is taken as a chosen station. Otherwise the user is asked
                    // to select one.
                    if (id > 0) {
                        Intent intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra(Constants.RADIO_ID, RadioUtil.getInstance().getRadioId());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        activity.finish();
                    } else {
                        DialogUtils.showAcceptDialog(activity.getResources().getString(R.string.SELECT_RADIO_MESSAGE), activity);
                    }
                }
            }
        });

    }

    private static String[] region_colors = new String[]{"#5dca93", "#76b9e6", "#fe7b80", "#fecd64", "#d3b696", "#f68fba"};

    private static int nextColor = 0;

    /**
     * Returns the current color and then advances the index, wrapping to 0 after index 5. Seven
     * calls in a row give indices 0, 1, 2, 3, 4, 5, 0.
     */
    public static String nextColor() {
        String ret = region_colors[nextColor];
        nextColor++;
        if (nextColor >= region_colors.length) {
            nextColor = 0;
        }
        return ret;
    }

    /**
     * getAllRegions calls this so each region listing starts from the first color.
     */
    public static void resetColors() {
        nextColor = 0;
    }

    private static int genCount = 0;

    /**
     * Pre-increments the counter, so the first call after resetCount returns 1.
     */
    public static int incrementGeneralCount() {
        genCount++;
        return genCount;
    }

    public static void resetCount() {
        genCount = 0;

    }

    public static boolean showBanner(AppCompatActivity context) {
        // Reads a flag stored under GetInterstitialStatusTask's preference file and key. It is
        // false until something writes it.
        SharedPreferences settings = context.getSharedPreferences(GetInterstitialStatusTask.PREFERENCES, Context.MODE_PRIVATE);
        return settings.getBoolean(GetInterstitialStatusTask.SHOW_BANNER, false);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True also while a connection is still being set up. False when there is no active
        // network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void initLibs(Context context) {
        // Initializes the Facebook SDK with the given context.
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * The first call without a prior setLastRadioUpdate fixes the current time as the value. Later
     * calls return that same date, so the result is never null.
     */
    public static Date getLastRadioUpdate() {
        if (lastUpdate == null) {
            lastUpdate = new Date(System.currentTimeMillis());
        }
        return lastUpdate;
    }

    public static void setLastRadioUpdate() {
        // Overwrites the stored date with the current time.
        lastUpdate = new Date(System.currentTimeMillis());
    }
}
