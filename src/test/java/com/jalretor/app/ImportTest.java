/*
 * Tests the station import started by the launcher. The feed from the local server fills two
 * regions and stream URLs built on the server's address. A reimport keeps a favourite. With no
 * network and an empty table, the launcher shows the no-connection message and imports nothing.
 */
package com.jalretor.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.calteto.app.R;
import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.async.GetRadiosTask;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.model.Radio;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImportTest extends AppTestBase {

    @Test
    public void startImportsTheFeedIntoTheRegionList() throws Exception {
        RadioListRegionsActivity activity = launch();
        // Checks that the running application is this package's Application class, as declared in
        // the manifest.
        assertTrue(activity.getApplication() instanceof Application);
        assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getCount());
        assertEquals(server.base() + "/stream/1", DatabaseUtil.getInstance().getRadio(1).getUrl());
    }

    @Test
    public void reimportKeepsAFavourite() throws Exception {
        RadioListRegionsActivity activity = launch();
        Radio radio = DatabaseUtil.getInstance().getRadio(4);
        radio.setFavorite(true);
        radio.save();
        // The table is no longer empty, so the launcher would not import again; the second import
        // is started here by hand, and drain waits for it and its redraw.
        new GetRadiosTask(activity).execute();
        drain();
        assertEquals(1, DatabaseUtil.getInstance().getFavorites().size());
        assertTrue(DatabaseUtil.getInstance().getRadio(4).isFavorite());
    }

    @Test
    public void offlineStartWithAnEmptyTableSaysSo() throws Exception {
        // A null active network sends the launcher down its offline branch, and with the table
        // still empty it shows the dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(app.getString(R.string.NO_CONNECTION_MESSAGE), message(ShadowDialog.getLatestDialog()));
        assertNull(DatabaseUtil.getInstance().getOneRadio());
    }
}
