package com.jalretor.app;

import android.widget.ListView;

import com.calteto.app.R;
import com.jalretor.app.activity.RadioListRegionsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ImportTest extends AppTestBase {

    @Test
    public void startImportsTheFeedIntoTheRegionList() throws Exception {
        RadioListRegionsActivity activity = launch();
        assertTrue(activity.getApplication() instanceof Application);
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(2, list.getCount());
    }
}
