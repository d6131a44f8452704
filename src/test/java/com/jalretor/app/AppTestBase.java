/*
 * JUnit base class run under Robolectric that prepares each test and gives helpers to drive the
 * app. Before each test it starts one shared StandInServer on first use, points Constants at it,
 * and clears its record of tracked calls. It also binds RadioService and resets the last region,
 * the counters and the chosen station. After each test it shuts down and clears the Picasso
 * singleton. launch and playerFromRegion build activities, drain and waitFor move AsyncTasks and
 * the main looper forward, and message and imageOf read a dialog's text and an image's resource.
 */
package com.jalretor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calteto.app.R;
import com.jalretor.app.activity.PlayerActivity;
import com.jalretor.app.activity.RadioListActivity;

import com.jalretor.app.activity.RadioListRegionsActivity;
import com.jalretor.app.service.RadioService;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.RadioUtil;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for each test: the stand-in server, the service binder, a clean app state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the JVM; it is started lazily and is not stopped
     * in this class.
     */
    protected static StandInServer server;
    protected android.app.Application app;

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        server.pointConstants();
        server.tracked.clear();
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RadioService.class);
        // Robolectric performs no real bind, so the binder of a created RadioService is registered
        // for its component name, and the activities' bindService calls receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.buildService(RadioService.class).create().get().onBind(intent));
        Constants.LAST_REGION_SELECTED = null;
        Constants.resetCount();
        RadioUtil.getInstance().setRadio(null);
    }

    @After
    public void clearPicasso() throws Exception {
        // Picasso keeps a static singleton; clearing it by reflection and shutting down the old
        // instance makes the next test build a fresh one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    /** Starts the manifest's launcher and waits until the station import has finished. */
    protected RadioListRegionsActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        RadioListRegionsActivity activity = (RadioListRegionsActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        drain();
        return activity;
    }

    /** Opens the list of a region's stations and, through a tap on one of them, the player. */
    protected PlayerActivity playerFromRegion(String region, int position) {
        RadioListActivity list = Robolectric.buildActivity(RadioListActivity.class,
                new Intent(app, RadioListActivity.class).putExtra(Constants.REGION_ATTR, region)).setup().get();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, position, position);
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Waits until the AsyncTasks started so far have run, then runs what they posted. */
    protected static void drain() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this runnable runs only after
        // every task queued before it; idling the main looper then delivers what those tasks
        // posted, such as onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.call()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // after about ten seconds instead of looping.
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
