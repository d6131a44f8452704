/*
 * Background task that fetches the interstitial status body and, when one arrives, stores it as a
 * boolean under SHOW_BANNER in the INTERSTITIAL_STATUS preferences.
 */
package com.jalretor.app.async;

import android.content.Context;
import android.os.AsyncTask;

import com.jalretor.app.util.Constants;
import com.jalretor.app.util.HttpUtils;

/**
 * Fetches whether interstitials are shown and stores it for Constants.showBanner.
 */
public class GetInterstitialStatusTask extends AsyncTask<Void, Void, Void> {
    public static final String PREFERENCES = "INTERSTITIAL_STATUS";
    public static final String SHOW_BANNER = "SHOW_BANNER";

    private Context context;

    public GetInterstitialStatusTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String body = HttpUtils.getInstance(context).getBody(Constants.RADIO_INTERSTITIAL_STATUS, null);
        // A null body leaves the stored value as it was; after trimming, only "true" in any letter
        // case parses as true, and every other body stores false.
        if (body != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putBoolean(SHOW_BANNER, Boolean.parseBoolean(body.trim())).apply();
        }
        return null;
    }
}
