/*
 * Opens the event detail screen for one event id against a local HTTP server that serves
 * CalendarModule's routes from the data directory. The first test waits for the event's title to
 * load. It then toggles the star, checking the saved-event set in SharedPreferences and which of
 * the two star views is visible. The second test uses an id with no data and checks that the
 * screen survives the failed load. Each test starts its own server on a free port and stops it
 * afterwards.
 */
package com.belravel.nba.mobile.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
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

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Set;

import server.CalendarModule;

/** An event card opens the event's detail screen; its star saves the event to the saved list and takes it off again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDetailJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The File path is relative to the working directory the tests run from, so the data
        // directory must be found from there.
        CalendarModule.register(server, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both base URLs point at the same local server, with the port read back after start.
        BaseConfig.setBaseUrls(base, base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the set the star writes: prefs file "listofeventids", key "EVENTS_LIST". It returns
     * null until something has been saved, so the test only calls it after the first click.
     */
    private static Set<String> saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("listofeventids", Context.MODE_PRIVATE)
                .getStringSet("EVENTS_LIST", null);
    }

    @Test
    public void eventScreenShowsTheEventAndItsStarSavesIt() throws Exception {
        // The intent carries EXTRA_ID "E7", the event the screen loads; the subclass activity is
        // built from the base class's intent.
        Intent intent = EventDetailActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra(YinzActivity.EXTRA_ID, "E7");
        RocketsEventDetailActivity activity = Robolectric.buildActivity(RocketsEventDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.event_detail_title);
        // Polls for up to about 5 s of real time, draining the main looper each round so the
        // loaded event reaches the view.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Rockets Fan Fest", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.event_detail_tickets_button).getVisibility());

        View empty = activity.findViewById(R.id.star_button_empty);
        View full = activity.findViewById(R.id.star_button_full);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The assertions follow the click directly, so they rely on its handler writing the set
        // and swapping the visible star before it returns.
        empty.performClick();
        assertTrue(saved().contains("E7"));
        assertEquals(View.VISIBLE, full.getVisibility());

        full.performClick();
        // The second click takes E7 back out of the set, and the empty star shows again.
        assertTrue(!saved().contains("E7"));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** An event the server has no file for: its load fails, and the screen stays open and empty instead of showing it. */
    @Test
    public void missingEventLeavesTheScreenStanding() throws Exception {
        Intent intent = EventDetailActivity.createIntent(RuntimeEnvironment.getApplication())
                .putExtra(YinzActivity.EXTRA_ID, "E404");
        RocketsEventDetailActivity activity = Robolectric.buildActivity(RocketsEventDetailActivity.class, intent).setup().get();
        // This loop waits on the spinner instead of the title, because the title never fills when
        // the load fails.
        for (int i = 0; i < 200 && activity.isSpinnerShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both must be false: the load has ended, and the activity has not finished itself.
        assertFalse(activity.isSpinnerShowing() || activity.isFinishing());
        assertEquals("", ((TextView) activity.findViewById(R.id.event_detail_title)).getText().toString());
    }
}
