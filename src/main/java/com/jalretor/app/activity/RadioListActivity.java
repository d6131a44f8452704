package com.jalretor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calteto.app.R;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.model.Radio;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.RadioUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations of one region, kept as the region that search returns to.
 */
public class RadioListActivity extends AdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_list_layout);
        Constants.setUpMenu(this);
        String region = getIntent().getStringExtra(Constants.REGION_ATTR);
        Constants.LAST_REGION_SELECTED = region;
        showRadios(this, DatabaseUtil.getInstance().getAllRadios(region), true);
    }

    /**
     * Lists the stations by name; a tap keeps the station as the chosen one and opens the player,
     * which returns to a region's list when fromRadioList is true and to the favourites otherwise.
     */
    static void showRadios(final AppCompatActivity activity, final List<Radio> radios, final boolean fromRadioList) {
        List<String> rows = new ArrayList<>();
        for (Radio radio : radios) {
            rows.add(radio.getName());
        }
        ListView list = (ListView) activity.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.list_item, R.id.itemName, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Radio radio = radios.get(position);
                RadioUtil.getInstance().setRadio(radio);
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra(Constants.RADIO_ID, radio.getRadioId());
                intent.putExtra(Constants.FROM_RADIO_LIST, fromRadioList);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
