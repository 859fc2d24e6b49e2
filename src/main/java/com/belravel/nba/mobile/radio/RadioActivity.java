/*
 * Plays one of several radio streams, shown as swipeable pages, and controls the music volume. The
 * station list comes from saved state or the launching intent. If neither has it, a DataLoader
 * fetch builds a RadioData and then sets up the player on the UI thread. setupRadioPlayer binds
 * the pager, starts the first stream if RadioService is not already playing, and hooks up the
 * volume bar and play button. Changing page or pressing play stops the service, then restarts it
 * with the chosen stream after a short delay posted on mainHandler; isPlaying mirrors this.
 * onPause clears everything pending on mainHandler.
 */
package com.belravel.nba.mobile.radio;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.rockets.R;

import java.io.Serializable;
import java.util.List;

public class RadioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Key for both the intent extra and the saved-state bundle; the value must be a Serializable
     * list whose items are Stream objects.
     */
    public static final String EXTRA_RADIO_DATA = "Radiodata";

    /**
     * Milliseconds between stopping the service and restarting it with a new stream in
     * setRadioStream.
     */
    private static final long DELAY_BEFORE_RESTARTING_RADIO_SERVICE = 100;
    /**
     * Length of each half of the play button fade: 200 ms out, toggle, 200 ms back in.
     */
    private long PLAY_PAUSE_ANIMATION_DURATION = 200;

    private AudioManager audioManager;
    SeekBar volumeSeek;
    ImageView visualization;
    ImageView play;
    ViewPager viewPager;
    View adFrame;
    /**
     * Items are read by index and cast to Stream; the pager position maps one-to-one onto this
     * list.
     */
    private List<?> rData;
    /**
     * Created in setupRadioPlayer, so it is null until the station list is available.
     */
    private Handler mainHandler;
    /**
     * True after startRadioStream or a delayed restart; togglePlayPause flips it.
     */
    private boolean isPlaying;

    private String TAG = "RadioActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        bind();

        //Theme the seekbar
        Drawable progressDrawable = DrawableCompat.wrap(volumeSeek.getProgressDrawable()).mutate();
        // mutate() gives this seek bar its own drawable state, so the team-colour tint does not
        // spread to other users of the same drawable.
        progressDrawable.setColorFilter(ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary), PorterDuff.Mode.MULTIPLY);
        Drawable thumbDrawable = DrawableCompat.wrap(volumeSeek.getThumb()).mutate();
        thumbDrawable.setColorFilter(ContextCompat.getColor(this, com.belrelia.app.R.color.team_primary), PorterDuff.Mode.MULTIPLY);

        setTitle(getString(R.string.radio_page_title));

        //Initialize the audiomanager for controlling the volume
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        //Populate data - either from saved state or from the parent
        if (savedInstanceState != null)
            rData = (List<?>) savedInstanceState.getSerializable(EXTRA_RADIO_DATA);
        else
            rData = (List<?>) getIntent().getSerializableExtra(EXTRA_RADIO_DATA);

        // With a list in hand the player is built at once; otherwise it is built only after the
        // loader returns data.
        if (rData != null)
            setupRadioPlayer();
        else {

            DataLoader loader = new DataLoader(0, this) {
                @Override
                protected int getLoadingPath() {
                    return R.string.LOADING_PATH_RADIO;
                }

                @Override
                protected String getLoadingUrl() {
                    // No URL is supplied; the loader works from the LOADING_PATH_RADIO path
                    // resource.
                    return null;
                }

                @Override
                protected boolean cannedEnabled() {
                    // Canned data is used only when a nonzero canned loading id exists.
                    return getCannedLoadingId() != 0;
                }

                @Override
                protected boolean loadRequired() {
                    return true;
                }
            };

            loader.reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

            DataLoader.LoadFunctionWrapper loadFunction = new DataLoader.LoadFunctionWrapper() {
                @Override
                public void loadCallback(Node rootNode) {

                    // A null root leaves the screen without a player, but the spinner is still
                    // hidden below.
                    if (rootNode != null) {

                        // The RadioData becomes rData. Setup goes through runOnUiThread so its
                        // view work runs on the main thread whichever thread delivers this
                        // callback.
                        rData = new RadioData(rootNode);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupRadioPlayer();
                            }
                        });
                    }
                    postHideSpinner();
                }

                @Override
                public void loadJSONCallback(String json) {
                }

                @Override
                public void populateCallback() {
                }
            };

            // The spinner is shown before the load and hidden in loadCallback whatever the result.
            postShowSpinner();
            loader.dispatchLoad(loadFunction, false);
        }
    }

    private void bind() {

        volumeSeek = findViewById(R.id.volumeSeek);
        visualization = findViewById(R.id.visualization);
        play = findViewById(R.id.play);
        viewPager = findViewById(R.id.viewPager);
        adFrame = findViewById(R.id.adFrame);
    }

    private void setupRadioPlayer() {

        //ViewPager setup
        RadioStationAdapter adapter = new RadioStationAdapter(getSupportFragmentManager(), rData);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "Setting stream to position:" + position);
                // Swiping to page n stops the current stream and restarts with rData item n, then
                // shows the visualization again.
                setRadioStream(((Stream) rData.get(position)));
                resumeVisualization();
            }
        });

        // Created during setup, which runs on the UI thread in both paths, so its posted work runs
        // on the main thread.
        mainHandler = new Handler();
        startRadioStream();

        // This check only logs; playback setup continues either way.
        if (!RadioService.PLAYING) {
            Log.e(TAG, "RadioService not playing when expected!");
        }

        adFrame.setVisibility(View.GONE);

        // volume control and visualization setup
        volumeSeek.setOnSeekBarChangeListener(this);
        // The range runs from 0 to the music stream's maximum index, so the progress value is used
        // directly as a volume index.
        volumeSeek.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        Glide.with(this).load(getString(R.string.radio_visualization_gif)).into(visualization);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap fades the button out, toggles playback when the fade ends, then fades it
                // back in.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        play.animate().alpha(0).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                togglePlayPause();
                                play.animate().alpha(1).setDuration(PLAY_PAUSE_ANIMATION_DURATION);
                            }
                        }).setDuration(PLAY_PAUSE_ANIMATION_DURATION);
                    }
                });
            }
        });

    }

    private void pauseVisualization() {
        visualization.setVisibility(View.INVISIBLE);
    }

    private void resumeVisualization() {
        visualization.setVisibility(View.VISIBLE);
    }

    private void setVolumeTo(int i) {
        Log.d(TAG, "setVolumeTo:" + i);

        // FLAG_SHOW_UI also shows the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    protected void onPause() {
        // the handler only exists once the player has been set up
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void togglePlayPause() {
        // When this becomes true, the current page's stream restarts and setRadioStream sets the
        // pause icon. When it becomes false, the service stops, the play icon shows and the
        // visualization is hidden.
        isPlaying = !isPlaying;
        if (isPlaying) {
            setRadioStream((Stream) rData.get(viewPager.getCurrentItem()));
            resumeVisualization();
        } else {
            stopService(radio_intent);
            play.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play));
            pauseVisualization();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume. The setProgress call in onResume reports fromUser as
        // false, so it does not write the volume back.
        if (fromUser) {
            setVolumeTo(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public String getAnalyticsMajorString() {
        return "LIVE_RADIO";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the bar with the current music volume each time the screen returns, since hardware
        // keys may have changed it meanwhile.
        volumeSeek.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored so that a recreated activity rebuilds the player from this list without reloading
        // it; the cast needs rData to be Serializable.
        outState.putSerializable(EXTRA_RADIO_DATA, (Serializable) rData);
        super.onSaveInstanceState(outState);
    }

    private void startRadioStream() {
        // If the service is already playing, its stream is left alone. With an empty list no
        // stream is chosen, but initiateRadio is still called; isPlaying ends up true in every
        // case.
        if (!RadioService.PLAYING) {
            if (rData != null && rData.size() > 0)
                setCurrentRadioStream(((Stream) rData.get(0)));
            initiateRadio();
        }
        isPlaying = true;
    }


    private void setRadioStream(final Stream stream) {
        // The service is stopped first, and the new stream starts 100 ms later on mainHandler. A
        // restart still pending when onPause runs is dropped.
        if (RadioService.PLAYING) {
            stopService(radio_intent);
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentRadioStream(stream);
                initiateRadio();
                play.setImageDrawable(ContextCompat.getDrawable(RadioActivity.this, R.drawable.pause));
                isPlaying = true;
            }
        }, DELAY_BEFORE_RESTARTING_RADIO_SERVICE);
    }
}
