/*
 * Opens the LIVE_RADIO screen through a freshly initialised YCUrlResolver, against a local
 * HttpServer with RadioModule's handlers and both base URLs set to its root. The test polls until
 * the pager has an adapter holding the two streams. From then on it follows RadioService's static
 * fields and the application's recorded service starts and stops. The first stream starts at once,
 * paging to the second restarts the service after a delay, and the play button stops it.
 * RadioService.PLAYING is static, so it is reset before each test to keep one test's state out of
 * the next.
 */
package com.belravel.nba.mobile.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;

import server.RadioModule;

/** LIVE_RADIO's screen: lists the stand-in's streams, plays the first, switches stream with the pager and stops with the button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioScreenJobTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        RadioModule.register(server, null);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
        RadioService.PLAYING = false;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void playsSwitchesAndStopsTheLiveStreams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // opened the way a LIVE_RADIO link opens it, through its resolver
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LIVE_RADIO"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        RadioActivity activity = Robolectric.buildActivity(RadioActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Up to 200 rounds of a 25 ms sleep with the main looper drained each round, about 5
        // seconds; the adapter is set by work that only runs when the looper is idled.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the streams were loaded", pager.getAdapter());
        // Two pages means two streams; the first is checked now and the second after paging.
        assertEquals(2, pager.getAdapter().getCount());

        // getNextStartedService removes the oldest recorded start, so this is the first stream's
        // start and the later call sees the restart.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), started.getComponent().getClassName());
        assertEquals(base + "/radio/flagship", RadioService.url);
        assertEquals("Flagship", RadioService.streamName);

        // the second page tunes in to the second stream once the restart delay has passed
        pager.setCurrentItem(1);
        // idleFor moves the looper clock on by 150 ms and runs every task due by then, which
        // covers the restart delay before the new stream is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("spanish", RadioService.streamId);
        assertEquals(base + "/radio/spanish", RadioService.url);
        assertEquals(RadioService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the play button fades out, stops the stream and fades back in
        activity.findViewById(R.id.play).performClick();
        // 500 ms of looper time lets the fade-out run its course and the stop happen, so the
        // stopped service intent has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("the stream was stopped", stopped);
        assertEquals(RadioService.class.getName(), stopped.getComponent().getClassName());
    }
}
