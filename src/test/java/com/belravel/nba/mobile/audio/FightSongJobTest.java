/*
 * Runs the fight-song screen end to end against a local HTTP server. start() serves the screens
 * routes, points both base URLs at that server and gives Robolectric's media player shadow a
 * 75-second duration for the song's URL, so playback is simulated. The test resolves the feature
 * link to an intent and builds the activity. It then polls the main looper until the feed fills
 * the title, and presses the button twice while advancing the paused clock to check elapsed and
 * remaining time. stop() shuts the server after each test.
 */
package com.belravel.nba.mobile.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;

import server.ScreensModule;

/** The fight song (FIGHT_SONG_URL): its title and lyrics from the feed, play and pause with the button, progress shown as it plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FightSongJobTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back after start so the base
        // URL matches it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ScreensModule.register(server, null);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
        // The shadow looks up the duration by data source, so this must be registered before the
        // activity prepares the player. The 75 000 ms here yields the seek bar's max and the
        // "-1:15" label below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/FightSong/song.wav"), new ShadowMediaPlayer.MediaInfo(75_000, 0));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void playsAndPausesTheSong() throws Exception {
        // FIGHT_SONG_URL opens the screen
        android.content.Intent intent = new FightSongUrlResolver().resolve(
                new com.belravel.common.android.util.YCUrl("yc://feature/FIGHT_SONG_URL"), org.robolectric.RuntimeEnvironment.getApplication());
        FightSongActivity activity = Robolectric.buildActivity(FightSongActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.song_title);
        // The feed loads off the main thread: up to 200 rounds of 25 ms real sleep (about 5 s),
        // each draining the paused main looper so posted UI updates run, until the title is
        // non-empty.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Red Nation", title.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.fight_song_text)).getText().toString().startsWith("Go Rockets go!"));
        // One more idle runs any callbacks posted after the title was set, before the seek bar and
        // remaining-time checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(75_000, ((SeekBar) activity.findViewById(R.id.fight_song_seek_bar)).getMax());
        // Remaining time counts down and is shown negative: 75 000 ms is 75 s, which is 1 minute
        // 15 seconds.
        assertEquals("-1:15", ((TextView) activity.findViewById(R.id.time_remaining)).getText().toString());

        activity.onClickButton();
        // idleFor moves Robolectric's clock 2 s, so the shadow player advances 2000 ms and the
        // progress updates due in that span run: elapsed 0:02, remaining 75 − 2 = 73 s, shown as
        // -1:13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("0:02", ((TextView) activity.findViewById(R.id.time_elapsed)).getText().toString());
        assertEquals("-1:13", ((TextView) activity.findViewById(R.id.time_remaining)).getText().toString());

        // The second click pauses; another 2 s of clock must leave elapsed unchanged.
        activity.onClickButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("paused: the clock stops", "0:02", ((TextView) activity.findViewById(R.id.time_elapsed)).getText().toString());
    }
}
