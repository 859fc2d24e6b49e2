/*
 * Plays one song from a loaded feed: loadWithNode keeps the title, URL and lyrics, populate shows
 * them, creates one MediaPlayer and prepares it asynchronously. The prepared flag, set only by the
 * prepared listener, gates every player call from the button, the seek bar and showProgress. While
 * the song plays, progressUpdater refreshes the bar and times every 500 ms and reposts itself.
 * onPause pauses playback and removes the updater; onDestroy releases the player and the view
 * binding.
 */
package com.belravel.nba.mobile.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.rockets.R;

import java.util.Locale;

import butterknife.Unbinder;

/**
 * The fight song screen: loads the song's feed (title, audio URL, lyrics), plays and pauses the
 * song with the button, and shows its progress on a seek bar with the time elapsed and remaining;
 * dragging the bar seeks.
 */
public class FightSongActivity extends LoadingActivity implements SeekBar.OnSeekBarChangeListener {

    private static final long PROGRESS_INTERVAL = 500;

    ImageView button;
    SeekBar seekBar;
    TextView timeElapsed;
    TextView timeRemaining;
    TextView fightSongText;
    TextView fightSongTitle;

    private Unbinder unbinder;
    private MediaPlayer player;
    private boolean prepared;
    private String songTitle = "";
    private String songUrl = "";
    private String lyrics = "";

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Reposting stops once playback stops, so a pause or the end of the song ends the
            // loop.
            if (player != null && player.isPlaying()) mainHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    protected void populateViews() {
        setContentView(R.layout.fight_song_activity);
        unbinder = new FightSongActivity_ViewBinding(this);
        seekBar.setOnSeekBarChangeListener(this);
        button.setImageResource(R.drawable.play);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_FIGHT_SONG;
    }

    @Override
    protected void loadWithNode(Node node) {
        songTitle = node.getTextForChild("Title");
        songUrl = node.getTextForChild("Url");
        lyrics = node.getTextForChild("Lyrics");
    }

    @Override
    protected void populate() {
        fightSongTitle.setText(songTitle);
        fightSongText.setText(lyrics);
        // The null check creates the player only once, even if populate runs again. An empty or
        // null URL leaves player null, so the button and the bar do nothing.
        if (player == null && songUrl != null && !songUrl.isEmpty()) {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                // The bar's range is the duration in milliseconds, the same unit as
                // getCurrentPosition and seekTo, so bar values pass straight to seekTo.
                seekBar.setMax(mp.getDuration());
                showProgress();
            });
            player.setOnCompletionListener(mp -> {
                button.setImageResource(R.drawable.play);
                // Rewinding to 0 at the end lets the next press play from the start, and the times
                // show 0:00 again.
                mp.seekTo(0);
                showProgress();
            });
            try {
                player.setDataSource(songUrl);
                player.prepareAsync();
            } catch (Exception e) {
                DLog.e("FightSong", "Cannot play " + songUrl, e);
            }
        }
    }

    /** Plays or pauses the song, once it is ready. */
    void onClickButton() {
        if (player == null || !prepared) return;
        if (player.isPlaying()) {
            player.pause();
            button.setImageResource(R.drawable.play);
        } else {
            player.start();
            button.setImageResource(R.drawable.pause);
            mainHandler.post(progressUpdater);
        }
    }

    private void showProgress() {
        if (player == null || !prepared) return;
        int position = player.getCurrentPosition();
        seekBar.setProgress(position);
        timeElapsed.setText(format(position));
        // The remaining time is clamped at 0: position 61000 against duration 60500 shows "-0:00",
        // not a negative value.
        timeRemaining.setText("-" + format(Math.max(0, player.getDuration() - position)));
    }

    /** Minutes and seconds, e.g. 75000 ms gives "1:15". */
    private static String format(int millis) {
        int seconds = millis / 1000;
        // Minutes are not wrapped into hours: 3725000 ms is 3725 s, shown as "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress in showProgress also fires this callback, with
        // fromUser false, and without this check it would seek to where the player already is.
        if (fromUser && player != null && prepared) {
            player.seekTo(progress);
            showProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    protected void onPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            button.setImageResource(R.drawable.play);
        }
        // No update runs while the screen is in the background; playback resumes only through the
        // button.
        mainHandler.removeCallbacks(progressUpdater);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "FIGHT_SONG";
    }
}
