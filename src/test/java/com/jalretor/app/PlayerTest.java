/*
 * Robolectric tests of PlayerActivity and RadioService against stations served by the local
 * server. They check that a Doha station plays and records a success, that the interstitial leaves
 * the volume as it was, and that stopping and restarting work. They also check that a failing
 * stream counts a failure, that an MMS station shows the error message, and that the volume keys
 * and the seek bar follow the music stream. A final test checks that a timer sets
 * Constants.IS_FIRST_TIME again. The track helper polls, because a counter row can appear only
 * after drain returns.
 */
package com.jalretor.app;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.calteto.app.R;
import com.jalretor.app.activity.PlayerActivity;
import com.jalretor.app.model.TrackInfo;
import com.jalretor.app.textview.ExoSemiBoldTextView;
import com.jalretor.app.textview.RobotCondensedRegularTextView;
import com.jalretor.app.textview.RobotoMediumTextView;
import com.jalretor.app.util.Constants;
import com.mosteknoloji.radiostreams.core.radio.Radio;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

    /** Waits until the player has counted a play or a failure for the station, and returns its counters. */
    private static TrackInfo track(final int radioId) throws Exception {
        // waitFor idles the main looper between checks until the station has a TrackInfo row; the
        // query then runs again to return that row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new Select().from(TrackInfo.class).where("radioid=?", radioId).executeSingle() != null;
            }
        });
        return new Select().from(TrackInfo.class).where("radioid=?", radioId).executeSingle();
    }

    @Test
    public void playsAStationFromItsRegionBehindTheInterstitialAndStops() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 5 before playing so that the test can check later that the stream
        // is back at 5 after the interstitial.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        launch();
        PlayerActivity player = playerFromRegion("Doha", 0);
        TextView name = (TextView) player.findViewById(R.id.playerRadioName);
        TextView dial = (TextView) player.findViewById(R.id.playerRadioDialCountry);
        assertTrue(name instanceof ExoSemiBoldTextView && dial instanceof RobotCondensedRegularTextView
                && player.findViewById(R.id.menuSearch) instanceof RobotoMediumTextView);
        assertEquals("Doha Waves FM", name.getText().toString());
        assertEquals("91.5 FM, Doha", dial.getText().toString());

        // drain lets the play task finish before the counters and the play button are checked.
        drain();
        assertEquals(1, track(1).getSuccess());
        assertTrue(player.mRadioService.getRadio().isPlaying());
        assertEquals(R.drawable.icono_stop, imageOf(player.findViewById(R.id.playBtn)));
        // The interstitial was shown after the play: it muted the stream, and its close restored the volume.
        assertFalse(Constants.IS_FIRST_TIME);
        assertEquals(5f, player.mRadioService.getRadio().getVolume(), 0f);
        // A connecting state that comes after the play task has ended shows a dialog that the playing state closes.
        player.radioStateChanged(Radio.RadioState.RADIO_STATE_CONNECTING);
        player.radioStateChanged(Radio.RadioState.RADIO_STATE_PLAYING);
        // Idling delivers the posted state changes before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        player.findViewById(R.id.playBtn).performClick();
        assertEquals(R.drawable.icono_play, imageOf(player.findViewById(R.id.playBtn)));
        assertFalse(player.mRadioService.isPlaying());
        // After the stop, the service still holds the last radio, in a paused state.
        assertTrue(player.mRadioService.getLastRadio().isPaused());
        // A second playRadioState stops the stream it started.
        player.mRadioService.playRadioState();
        player.mRadioService.playRadioState();
        assertFalse(player.mRadioService.isPlaying());
    }

    @Test
    public void aPlayerStoppedAfterTheNextOneStartedLeavesItsListeners() throws Exception {
        launch();
        ActivityController<PlayerActivity> first = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra(Constants.RADIO_ID, 1)).setup();
        drain();
        playerFromRegion("Doha", 1);
        // Stopping the first player after the second has started station 2 must leave that play in
        // place, shown by station 2 still getting its success counted.
        first.stop();
        drain();
        assertEquals(1, track(2).getSuccess());
    }

    @Test
    public void aFailingStreamCountsAFailureAndAnMmsStationShowsTheErrorMessage() throws Exception {
        launch();
        // Position 2 of Al Rayyan is station 6, whose stream fails; position 1, used below, is the
        // MMS station.
        PlayerActivity failing = playerFromRegion("Al Rayyan", 2);
        drain();
        assertEquals(1, track(6).getFail());
        assertEquals(R.drawable.icono_play, imageOf(failing.findViewById(R.id.playBtn)));
        assertFalse(failing.mRadioService.isPlaying());

        PlayerActivity mms = playerFromRegion("Al Rayyan", 1);
        drain();
        assertEquals(app.getString(R.string.RADIO_ERROR_MESSAGE), message(ShadowDialog.getLatestDialog()));
        assertEquals(R.drawable.icono_play, imageOf(mms.findViewById(R.id.playBtn)));
    }

    @Test
    public void volumeKeysAndSeekBarFollowTheMusicStream() throws Exception {
        launch();
        PlayerActivity player = playerFromRegion("Doha", 0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.playerVolControl);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // After the key is handled, the seek bar shows the stream's volume of 3.
        assertTrue(player.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(3, seekBar.getProgress());
        // Moving the seek bar to 6 sets the music stream volume to 6, so the two stay in step in
        // both directions.
        seekBar.setProgress(6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // drain lets the player's background tasks finish before the next test starts.
        drain();
    }

    @Test
    public void theCheckerRearmsTheFirstTimeFlagEveryThreeHours() {
        // The first idle runs work that is already due, so it cannot set the flag back after it is
        // cleared; advancing the clock three hours must then set it to true again.
        shadowOf(Looper.getMainLooper()).idle();
        Constants.IS_FIRST_TIME = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertTrue(Constants.IS_FIRST_TIME);
    }
}
