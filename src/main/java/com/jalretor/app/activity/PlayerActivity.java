/*
 * Shows one station, loaded from the database by the id in the launching intent, and drives its
 * playback through the bound radio service. BaseActivity binds the service and calls
 * onBackendConnected, which either reflects a station already playing or starts this one through
 * playStation and the background PlayAction. The service reports state back through
 * radioStateChanged, which updates the button and dialogs and records plays and failures. Play
 * counts and the first-time flag live in static fields of Constants, which decide when an
 * interstitial ad is shown; the player is muted while the ad is open.
 */
package com.jalretor.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mosteknoloji.radiostreams.core.radio.IcyMetadata;
import com.mosteknoloji.radiostreams.core.radio.Radio;
import com.calteto.app.R;
import com.jalretor.app.callback.InitServiceRadioCallback;
import com.jalretor.app.database.DatabaseUtil;
import com.jalretor.app.service.RadioService;
import com.jalretor.app.util.Constants;
import com.jalretor.app.util.DialogUtils;
import com.jalretor.app.util.TrackingUtil;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.lang.ref.WeakReference;
import java.net.ProtocolException;
import java.net.URISyntaxException;

/**
 * Player activity to manage an streaming to play.
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener, Radio.RadioChangeListener, InitServiceRadioCallback {
    public static final String EXTRA_STATION = "extra_station";
    /**
     * Whether the button shows stop. It is flipped by playStation, the cancel handlers and the
     * error state, and onPostExecute reads it to choose between counting a play and showing the
     * error dialog.
     */
    private boolean isPlaying = false;
    private ImageButton mPlayButton;
    private ImageButton mFavoriteAction;
    /**
     * Starts as the wait dialog opened in onCreate and is replaced by the connecting dialog on
     * RADIO_STATE_CONNECTING. Any state change, a closed ad or a counted play dismisses it.
     */
    private ProgressDialog mDialog;
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    /**
     * Stays -1 when the intent carries no extras. It is then passed as is to
     * DatabaseUtil.getRadio.
     */
    private int radioid;
    private com.jalretor.app.model.Radio radio;
    private InterstitialAd mInterstitialAd;
    private ImageView mVolume;
    private TextView status;
    /**
     * Chooses the screen that onBackPressed returns to: the region list when true, favorites
     * otherwise.
     */
    private boolean from_list;

    /**
     * Checked in the state callbacks before a connecting dialog is built, so no dialog is shown
     * for an activity that is finishing.
     */
    private final WeakReference<PlayerActivity> activityWeakRef = new WeakReference<PlayerActivity>(this);
    /**
     * Written on the UI thread by the cancel listeners and read by doInBackground on a worker
     * thread. Being volatile, the worker sees a cancel made during its wait.
     */
    private volatile boolean cancelStation = false;
    /**
     * True from onPreExecute until the end of onPostExecute. While it is true,
     * RADIO_STATE_CONNECTING opens no second dialog over the one PlayAction already shows.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys then act on the music stream while this screen is in front, which
        // onKeyUp relies on when it reads that stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.radio_player_layout);
        //Agregando el menu lateral.
        String displayText = Constants.RADIO_LIST + " " + Constants.getMetadata(Constants.RADIO_COUNTRY_NAME, this);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3ab1a5")));
        // The title is passed as HTML so the font tag makes it white on the colored bar.
        bar.setTitle(Html.fromHtml("<font color='#ffffff'>" + displayText + "</font>"));
        Constants.setUpMenu(this);
        /*
        * Cambiamos la imagen del menu lateral.
        * */
        ImageView menuImage = (ImageView) findViewById(R.id.menuPlayerImg);
        menuImage.setImageResource(R.drawable.tabbar_reproduciendo_seleccionado);
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.CONNECTION_PLEASE_WAIT));
        // The wait dialog is shown before the service is bound. It stays up until a state change,
        // a closed ad or a counted play dismisses it.
        mDialog.show();
        //Sobreescribo el color del menu lateral.
        TextView menuButton = (TextView) findViewById(R.id.menuPlayerTxt);
        menuButton.setTextColor(Color.parseColor(Constants.MENU_TEXT_SELECTED_COLOR));
        //Cargamos datos del intent
        Bundle extras = getIntent().getExtras();
        radioid = -1;
        if (extras != null) {
            radioid = extras.getInt(Constants.RADIO_ID);
            from_list = extras.getBoolean(Constants.FROM_RADIO_LIST);
        }
        // initStation and the later handlers call methods on radio directly, so the id must match
        // a stored station.
        radio = DatabaseUtil.getInstance().getRadio(radioid);

        mPlayButton = (ImageButton) findViewById(R.id.playBtn);
        mPlayButton.setOnClickListener(this);
        mFavoriteAction = (ImageButton) findViewById(R.id.playerRadioFavorite);
        mFavoriteAction.setOnClickListener(this);

        // Must run after the favorite button is found, since initStation sets its icon.
        initStation();
        // Sets audioManager, which onAdClosed and onKeyUp read later.
        initControls();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // While an ad is open, the service's current radio is muted, or the last radio when there
        // is no current one. Closing the ad restores the volume.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mRadioService.getRadio() != null) {
                    mRadioService.getRadio().setVolume(0);
                    mRadioService.getRadio().setVolume(0);
                } else if (mRadioService.getLastRadio() != null) {
                    mRadioService.getLastRadio().setVolume(0);
                    mRadioService.getLastRadio().setVolume(0);
                }
            }

            @Override
            public void onAdClosed() {
                if (mDialog.isShowing())
                    mDialog.dismiss();

                // The stream's current volume index becomes the player volume.
                float vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mRadioService.getRadio() != null) {
                    mRadioService.getRadio().setVolume(vol);
                    mRadioService.getRadio().setVolume(vol);
                } else if (mRadioService.getLastRadio() != null) {
                    mRadioService.getLastRadio().setVolume(vol);
                    mRadioService.getLastRadio().setVolume(vol);
                }
                // A shown interstitial cannot be shown again, so a new one is loaded here for the
                // next show.
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        // The first load starts at creation, so that onResume and onPostExecute can find a loaded
        // ad.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initStation() {
        if (radio.isFavorite()) {
            mFavoriteAction.setImageResource(R.drawable.icono_favoritos_activo);
        } else {
            mFavoriteAction.setImageResource(R.drawable.icono_favoritos);
        }
        TextView radioName = (TextView) findViewById(R.id.playerRadioName);
        radioName.setText(radio.getName());
        TextView radioDialCountry = (TextView) findViewById(R.id.playerRadioDialCountry);
        // The second line joins dial, type and region. For example, dial 99.1, type FM and region
        // North gives "99.1 FM, North".
        radioDialCountry.setText(radio.getDial() + " " + radio.getType() + ", " + radio.getRegionName());

        View btnShare = findViewById(R.id.playerRadioShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showShareDialog(PlayerActivity.this, radio);
            }
        });

        // The logo address is built by concatenation: image id 42 gives RADIO_IMAGE_SERVICE + "42"
        // + RADIO_IMAGE_LOGO_EXTENSION. The same drawable covers both loading and failure.
        Picasso.with(this)
                .load(Constants.RADIO_IMAGE_SERVICE + radio.getImageId() + Constants.RADIO_IMAGE_LOGO_EXTENSION)
                .placeholder(R.drawable.radio_sin_logo)
                .error(R.drawable.radio_sin_logo)
                .into((ImageView) findViewById(R.id.playerRadioLogo));
    }

    private void initControls() {
        try {
            volumeSeekbar = (SeekBar) findViewById(R.id.playerVolControl);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The bar runs from 0 to the stream's maximum index and starts at its current index,
            // so a bar position maps one to one onto a volume step.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Flag 0 shows no system volume panel. This also runs on programmatic changes
                    // such as setProgress in onKeyUp, which writes the same value back.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad shows once the play count reaches the maximum, or on the first visit. The counter
        // and the flag are reset only when a loaded ad is actually shown, so an unloaded ad leaves
        // the condition true for the next resume or play.
        if ((Constants.SUCCESFULL_PLAYS >= Constants.MAX_SUCCESFULL_PLAYS || Constants.IS_FIRST_TIME)) {
            if (mInterstitialAd.isLoaded()) {
                Constants.SUCCESFULL_PLAYS = 0;
                Constants.IS_FIRST_TIME = false;
                mInterstitialAd.show();
            }
        }
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The one-second delay lets the layout settle before the view is scrolled to the bottom.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        // Only delegates. BaseActivity's onStop unregisters the listeners and unbinds the service,
        // and that rebinding on each start triggers onBackendConnected again.
        super.onStop();
    }

    @Override
    void onBackendConnected() {
        // The stations are compared by name. When this station is already playing, the screen only
        // shows the stop icon, so returning here does not restart the stream. Any other playing
        // station is paused, then this one is started.
        isPlaying = false;
        if (mRadioService.isPlaying()) {
            if (radio.getName().equals(mRadioService.getStation().getName())) {
                isPlaying = true;
                mPlayButton.setImageResource(R.drawable.icono_stop);
            } else {
                try {
                    mRadioService.pauseRadioState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isPlaying was just set to false, so playStation takes its start branch and runs
                // PlayAction.
                mRadioService.start(radio);
                playStation();
            }
        } else {
            mRadioService.start(radio);
            playStation();
        }
    }

    /**
     * Toggles playback. Stopping pauses the service at once, while starting switches the icon
     * first and leaves the connection to PlayAction.
     */
    public void playStation() {
        if (isPlaying) {
            mPlayButton.setImageResource(R.drawable.icono_play);
            isPlaying = false;
            try {
                mRadioService.pauseRadioState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isPlaying = true;
            mPlayButton.setImageResource(R.drawable.icono_stop);
            new PlayAction().execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playBtn:
                playStation();
                break;
            case R.id.playerRadioFavorite:
                ImageView imgView = (ImageView) view;
                // Flips the favorite flag and its icon together, then persists the station with
                // save.
                if (radio.isFavorite()) {
                    imgView.setImageResource(R.drawable.icono_favoritos);
                    radio.setFavorite(false);
                } else {
                    imgView.setImageResource(R.drawable.icono_favoritos_activo);
                    radio.setFavorite(true);
                }
                radio.save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves by starting the list or favorites screen and finishing this one, so the player is
        // not kept on the back stack. The transition is set after finish.
        StartAppAd.onBackPressed(this);
        Intent intent;

        if (from_list) {
            intent = new Intent(this, RadioListActivity.class);
            // The region name is passed so the list reopens on this station's region.
            intent.putExtra(Constants.REGION_ATTR, radio.getRegionName());
        } else {
            intent = new Intent(this, RadioFavListActivity.class);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the same dialog.
        DialogUtils.showMoreDialog(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void radioMetadataChanged(final IcyMetadata metadata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The system has already changed the volume by the time the key comes up, so the bar is
        // only moved to match. Both volume keys are reported as handled.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekbar.setProgress(curVolume);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void radioStateChanged(final Radio.RadioState radioState) {
        // Service callbacks are moved to the UI thread because they touch views and dialogs. Any
        // shown dialog is dismissed first, and a pending cancel pauses the service before the
        // state is handled.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

                if (cancelStation) {
                    mPlayButton.setImageResource(R.drawable.icono_play);
                    isPlaying = false;
                    try {
                        mRadioService.pauseRadioState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                switch (radioState) {
                    case RADIO_STATE_PLAYING:
                        // Counts a play for the station id the service holds.
                        TrackingUtil.incrementTracking(mRadioService.getStation().getRadioId(), PlayerActivity.this);
                        if (mDialog != null)
                            mDialog.dismiss();
                        mPlayButton.setImageResource(R.drawable.icono_stop);
                        break;
                    case RADIO_STATE_STOPPED:
                        if (mDialog != null)
                            mDialog.dismiss();
                        mPlayButton.setImageResource(R.drawable.icono_play);
                        break;
                    case RADIO_STATE_BUFFERING:
                        if (PlayerActivity.this.activityWeakRef.get() != null && !PlayerActivity.this.activityWeakRef.get().isFinishing()) {
                            if (!PlayerActivity.this.isLoading) {
                            }
                        }
                        break;
                    case RADIO_STATE_CONNECTING:
                        // The connecting dialog is built only for a live activity and only when no
                        // PlayAction dialog is already up.
                        if (PlayerActivity.this.activityWeakRef.get() != null && !PlayerActivity.this.activityWeakRef.get().isFinishing()) {
                            if (!isLoading) {
                                // Kept in the field, so the next state change dismisses it.
                                mDialog = new ProgressDialog(PlayerActivity.this);
                                mDialog.setTitle(radio.getName());
                                mDialog.setMessage(getString(R.string.connecting));
                                mDialog.setIndeterminate(true);
                                mDialog.setCanceledOnTouchOutside(true);
                                mDialog.setCancelable(true);
                                // The cancel pauses the service's current radio. When there is
                                // none, the resulting NullPointerException is caught and printed.
                                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        cancelStation = true;
                                        mPlayButton.setImageResource(R.drawable.icono_play);
                                        isPlaying = false;
                                        try {
                                            mRadioService.getRadio().pause();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                mDialog.show();
                            }
                        }
                        break;
                    case RADIO_STATE_ERROR:
                        // An error restores the play icon, records a failure for the station and
                        // pauses the service. Both calls sit in one try, so a failed tracking call
                        // also skips the pause.
                        mPlayButton.setImageResource(R.drawable.icono_play);
                        isPlaying = false;
                        if (mRadioService != null) {
                            try {
                                TrackingUtil.incrementFail(mRadioService.getStation().getRadioId(), PlayerActivity.this);
                                mRadioService.pauseRadioState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        mPlayButton.setImageResource(R.drawable.icono_play);
                        break;
                }
            }
        });
    }

    @Override
    public void onInit(com.jalretor.app.model.Radio station) {

    }

    /**
     * Connects in three stages. onPreExecute shows a cancelable connect dialog, doInBackground
     * waits and then asks the service to play, and onPostExecute settles the icon, the ad counter
     * and the error dialog. Canceling shows a second, non-cancelable dialog that closes on its own
     * after the timeout.
     */
    private class PlayAction extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog = new ProgressDialog(PlayerActivity.this);
        ProgressDialog dialogCancel = new ProgressDialog(PlayerActivity.this);
        /**
         * 60000 ms, so the canceling dialog closes after one minute at the latest.
         */
        private static final int CANCEL_TIMEOUT = 60000;
        /**
         * Created during construction on the UI thread in playStation, so the delayed dismiss runs
         * on the main looper.
         */
        Handler dialogCancelHandler = new Handler();
        Runnable dialogCancelRunnable = new Runnable() {
            @Override
            public void run() {
                if (dialogCancel != null && dialogCancel.isShowing())
                    dialogCancel.dismiss();
            }
        };

        public PlayAction() {
        }

        @Override
        protected void onPreExecute() {
            isLoading = true;
            // Cleared so that a cancel from an earlier attempt does not stop this one.
            cancelStation = false;
            dialogCancel.setMessage(getString(R.string.CANCELING));
            dialogCancel.setCancelable(false);
            dialog.setTitle(radio.getName());
            dialog.setMessage(getString(R.string.CONNECTION_PLEASE_WAIT));
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // Fires on a touch outside the dialog and also on the dialog.cancel call in the key
            // listener. It shows the canceling dialog, starts its timeout and pauses the current
            // radio.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelStation = true;
                    mPlayButton.setImageResource(R.drawable.icono_play);
                    dialogCancel.show();
                    dialogCancelHandler.postDelayed(dialogCancelRunnable, CANCEL_TIMEOUT);
                    isPlaying = false;
                    try {
                        mRadioService.getRadio().pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Back marks the cancel, then cancel() runs the cancel listener too, so both
                    // paths end with the canceling dialog shown.
                    if (keyCode == KeyEvent.KEYCODE_BACK) { //The back key cancels the station; every key is consumed
                        cancelStation = true;
                        mPlayButton.setImageResource(R.drawable.icono_play);
                        isPlaying = false;
                        try {
                            mRadioService.getRadio().pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                    return true;
                }
            });

            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                try {
                    // The three-second wait leaves time to cancel before the service is asked to
                    // play. An interrupt only cuts the wait short.
                    Thread.sleep(3000);
                } catch (InterruptedException iex) {
                }
                // The cancel flag is checked only after the wait. The result is true only when
                // playRadioState returns without throwing.
                if (!cancelStation) {
                    mRadioService.playRadioState();
                } else {
                    return false;
                }
                return true;

            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The connect dialog is cleared only when it is still showing. After a cancel it is
            // already closed and the field is kept.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (!result) {
                mPlayButton.setImageResource(R.drawable.icono_play);
                isPlaying = false;
                if (dialogCancel != null) {
                    dialogCancel.dismiss();
                }
            }

            // A cancel after the start pauses whichever radio the service still holds and closes
            // the cancel dialog.
            if (cancelStation) {
                mPlayButton.setImageResource(R.drawable.icono_play);
                isPlaying = false;
                dialogCancel.dismiss();
                try {
                    if (mRadioService.getRadio() == null) {
                        mRadioService.getLastRadio().pause();
                    } else {
                        mRadioService.getRadio().pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reaching here with isPlaying true means the start succeeded and was not canceled. If
            // the maximum were 3, plays one and two only close mDialog, while play three shows the
            // ad if it is loaded and resets the count to 0. An unloaded ad lets the count keep
            // rising until a later show.
            if (isPlaying) {
                Constants.SUCCESFULL_PLAYS++;
                if (Constants.SUCCESFULL_PLAYS < Constants.MAX_SUCCESFULL_PLAYS && !Constants.IS_FIRST_TIME) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        Constants.SUCCESFULL_PLAYS = 0;
                        Constants.IS_FIRST_TIME = false;
                        mInterstitialAd.show();
                    }
                }
            } else if (!isPlaying && !cancelStation) {
                DialogUtils.showAcceptDialog(getResources().getString(R.string.RADIO_ERROR_MESSAGE), PlayerActivity.this);
            }
            // Cleared last, so that later connecting states may open their own dialog again.
            isLoading = false;
        }

    }

}
