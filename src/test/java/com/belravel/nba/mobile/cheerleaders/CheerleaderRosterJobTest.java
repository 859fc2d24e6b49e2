/*
 * Starts a local HTTP server that serves screen feeds through ScreensModule, points BaseConfig's
 * base URLs at it, then resolves the roster link into an intent and starts the activity under
 * Robolectric. The test polls the main looper until the grid's adapter appears and checks the item
 * count. It then measures and lays out the grid by hand so that its first child exists and its
 * name text can be read.
 */
package com.belravel.nba.mobile.cheerleaders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import server.ScreensModule;

/** The cheerleader roster screen (CHEERLEADER_ROSTER): loads the roster feed from the stand-in and shows it as a grid, in name order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheerleaderRosterJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash; the real port is
        // read back from getAddress just below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ScreensModule.register(server, null);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void showsTheRoster() throws Exception {
        // CHEERLEADER_ROSTER opens the screen
        android.content.Intent intent = new com.belravel.nba.mobile.util.urlresolver.resolvers.CheerleaderRosterResolver().resolve(
                new com.belravel.common.android.util.YCUrl("yc://feature/CHEERLEADER_ROSTER"), org.robolectric.RuntimeEnvironment.getApplication());
        CheerleaderRosterActivity activity = Robolectric.buildActivity(CheerleaderRosterActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.cheerleader_activity_recycler_view);
        // The feed loads off the main thread, so this gives it up to 200 rounds of a 25 ms sleep
        // plus a main-looper idle, about five seconds, before getItemCount would fail on a missing
        // adapter.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        // Without an explicit measure and layout, here 480 by 1600 px, the RecyclerView creates no
        // children under Robolectric, and getChildAt(0) returns null.
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        TextView first = grid.getChildAt(0).findViewById(R.id.cheerleader_name);
        assertEquals("Ava", first.getText().toString());
    }
}
