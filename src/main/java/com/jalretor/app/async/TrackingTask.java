/*
 * Reads all TrackInfo rows on a background thread and joins them into one URL-encoded value
 * appended to the tracking service URL. After a non-null response it deletes those rows and resets
 * the counters on the main thread.
 */
package com.jalretor.app.async;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.jalretor.app.model.TrackInfo;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Uploads every play counter row to the tracking service; the rows sent go once it answers 200,
 * and stay for the next try otherwise.
 */
public class TrackingTask extends AsyncTask<Void, Void, Boolean> {
    private AppCompatActivity context;
    private List<TrackInfo> rows;

    public TrackingTask(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The rows are kept in a field so that onPostExecute deletes exactly the rows that were
        // sent, and not rows written during the upload.
        rows = new Select().from(TrackInfo.class).execute();
        StringBuilder data = new StringBuilder();
        for (TrackInfo row : rows) {
            if (data.length() > 0) {
                data.append(';');
            }
            // Each row becomes radioid,success,fail,generalCount, and rows are joined with ';';
            // for example, two rows give "1,1,0,1;6,0,1,1" before encoding.
            data.append(row.getRadioid()).append(',').append(row.getSuccess()).append(',')
                    .append(row.getFail()).append(',').append(row.getGeneralCount());
        }
        try {
            String url = Constants.RADIO_TRACKING_SERVICE + URLEncoder.encode(data.toString(), "UTF-8");
            return HttpUtils.getInstance(context).getBody(url, null) != null;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) {
            for (TrackInfo row : rows) {
                row.delete();
            }
            Constants.resetCount();
        }
    }
}
