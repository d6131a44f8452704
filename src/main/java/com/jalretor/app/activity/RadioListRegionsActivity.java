/*
 * Launcher screen that sets up the menu and libraries, asks in the background whether
 * interstitials are shown, and lists the regions with their station counts and colours. It then
 * decides whether to import the station feed. When online and the table is empty or the last
 * import is older than the DAYS_BTW_UPDATES metadata, GetRadiosTask fetches the feed and calls
 * showRegions again when it is done. When offline with an empty table, the screen only shows a
 * no-connection message. A tap on a region starts RadioListActivity with that region's name.
 */
package com.jalretor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calteto.app.R;
import com.jalretor.app.async.GetInterstitialStatusTask;
import com.jalretor.app.async.GetRadiosTask;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.model.Region;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the regions, and imports the station feed when the table is empty or stale.
 */
public class RadioListRegionsActivity extends AdActivity {

    /**
     * One day in milliseconds, kept as a long so that days * DAY_MILLIS is computed in long
     * arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_list_layout);
        Constants.setUpMenu(this);
        Constants.initLibs(this);
        new GetInterstitialStatusTask(this).execute();
        // Regions are drawn from whatever the table holds now; an import started below draws them
        // again in its onPostExecute.
        showRegions();

        // A null result from getOneRadio is taken to mean the station table is empty.
        boolean empty = DatabaseUtil.getInstance().getOneRadio() == null;
        long days = Long.parseLong(Constants.getMetadata(Constants.DAYS_BTW_UPDATES, this));
        // Example: with a metadata value of 7, the table counts as stale once 604,800,000 ms have
        // passed since getLastRadioUpdate.
        boolean stale = System.currentTimeMillis() - Constants.getLastRadioUpdate().getTime() >= days * DAY_MILLIS;
        if (Constants.isOnline(this)) {
            if (empty || stale) {
                new GetRadiosTask(this).execute();
            }
        } else if (empty) {
            DialogUtils.showAcceptDialog(getString(R.string.NO_CONNECTION_MESSAGE), this);
        }
    }

    /**
     * Shows each region with its station count and colour; a tap opens its stations.
     */
    public void showRegions() {
        final List<Region> regions = DatabaseUtil.getInstance().getAllRegions();
        List<String> rows = new ArrayList<>();
        for (Region region : regions) {
            rows.add(region.getName() + " (" + region.getCount() + ")");
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, R.id.itemName, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Each region's colour string must be in a form Color.parseColor accepts, such as
                // "#5dca93", or building the row throws.
                view.findViewById(R.id.itemColor).setBackgroundColor(Color.parseColor(regions.get(position).getColor()));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RadioListRegionsActivity.this, RadioListActivity.class);
                intent.putExtra(Constants.REGION_ATTR, regions.get(position).getName());
                startActivity(intent);
            }
        });
    }
}
