/*
 * Shows the favourite stations from DatabaseUtil in the shared list layout, passing false to
 * showRadios so that a tap opens the player with its way back set to the favourites.
 */
package com.jalretor.app.activity;

import android.os.Bundle;

import com.calteto.app.R;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.util.Constants;

/**
 * The favourite stations.
 */
public class RadioFavListActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_list_layout);
        Constants.setUpMenu(this);
        RadioListActivity.showRadios(this, DatabaseUtil.getInstance().getFavorites(), false);
    }
}
