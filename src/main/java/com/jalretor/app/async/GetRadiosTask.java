package com.jalretor.app.async;

import android.os.AsyncTask;

import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the station feed of the app's country, imports it and shows the new regions.
 */
public class GetRadiosTask extends AsyncTask<Void, Void, Void> {
    private RadioListRegionsActivity activity;
    private String country;

    public GetRadiosTask(RadioListRegionsActivity activity) {
        this.activity = activity;
        country = Constants.getMetadata(Constants.RADIO_COUNTRY, activity);
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<NameValuePair> query = new ArrayList<>();
        // HttpUtils appends only the values, so the value is the whole "cc=XX" segment.
        query.add(new BasicNameValuePair(Constants.COUNTRY_CODE, Constants.COUNTRY_CODE + "=" + country));
        String body = HttpUtils.getInstance(activity).getBody(Constants.RADIO_LIST_SERVICE, query);
        if (body != null) {
            DatabaseUtil.getInstance().processRadiosXml(body);
            Constants.setLastRadioUpdate();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.showRegions();
    }
}
