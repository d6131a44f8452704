package com.jalretor.app;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calteto.app.R;
import com.jalretor.app.activity.RadioListRegionsActivity;

import org.junit.Test;

/**
 * The start, not a test: the host's part (stand-in server, service binder, launcher under
 * Robolectric) and a print of what the launcher's screen shows. README: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        RadioListRegionsActivity activity = launch();
        System.out.println(activity.getTitle());
        for (int id : new int[] {R.id.menuSearch, R.id.menuFavorite, R.id.menuPlayerTxt}) {
            System.out.println("  [" + ((TextView) activity.findViewById(id)).getText() + "]");
        }
        ListAdapter regions = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        for (int i = 0; i < regions.getCount(); i++) {
            System.out.println("  " + regions.getItem(i));
        }
    }
}
