/*
 * Resolves the FILTER_SCHEDULE feature link through YCUrlResolver and opens the calendar activity
 * it names. It then checks the schedule list and its filter against a local HTTP server serving
 * CalendarModule's data. start() points the base URLs at the server and installs a resolver
 * implementation and a Picasso singleton before any activity is built. gamesList polls the looper
 * and walks the view tree with findList until the view pager holds a non-empty RecyclerView. The
 * test keeps that same list instance while the filter and the reset change its adapter's item
 * count.
 */
package com.belravel.nba.mobile.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;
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

import server.CalendarModule;

/** FILTER_SCHEDULE opens the calendar with the schedule's games and events; a filter narrows the games. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterScheduleJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        CalendarModule.register(server, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
        // Installed here because the test calls YCUrlResolver.get() to turn the link into an
        // intent.
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        // the app sets Picasso's instance at start (OkConnectionFactory); the logos load through it
        try {
            // Picasso accepts a singleton only once per process and throws IllegalStateException
            // after that, so later tests in the same JVM keep the first instance.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException e) {
            // set by an earlier test
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static RecyclerView gamesList(RocketsCalendarActivity activity) throws InterruptedException {
        // Up to 200 rounds of 25 ms (about 5 s). Each round idles first so posted adapter updates
        // land before the tree is searched.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = findList(activity.findViewById(R.id.tab_segmented_viewpager));
            // A list found with zero items is not ready yet; the loop keeps waiting for the
            // schedule data.
            if (list != null && list.getAdapter().getItemCount() > 0) return list;
            Thread.sleep(25);
        }
        // Reached only when no non-empty list appeared within the whole polling window.
        throw new AssertionError("the schedule never showed");
    }

    /**
     * Depth-first search, checking the view itself before its children in index order. It returns
     * the first RecyclerView found, or null when the subtree holds none.
     */
    private static RecyclerView findList(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void scheduleShowsGamesAndTheFilterNarrowsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DO_NOT_LAUNCH makes the resolver return the intent without starting it, so the test can
        // check its target and build the activity itself. The host activity gives the resolver a
        // context.
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/FILTER_SCHEDULE?title=Schedule"), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(RocketsCalendarActivity.class.getName(), intent.getComponent().getClassName());

        RocketsCalendarActivity activity = Robolectric.buildActivity(RocketsCalendarActivity.class, intent).setup().get();
        RecyclerView games = gamesList(activity);
        // All three games in the schedule data, with no filter applied.
        assertEquals(3, games.getAdapter().getItemCount());
        // the first game, a final at home: the team's name on the home side
        TextView home = games.getChildAt(0).findViewById(R.id.nfl_dal_schedule_post_home_team_name);
        assertEquals("Rockets", home.getText().toString());

        activity.findViewById(R.id.schedule_filter_button).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.filter_screen).getVisibility());
        Spinner opponent = activity.findViewById(R.id.oppponent_spinner);
        // The spinner's position 1 must hold the expected opponent before it is selected. The
        // home/away spinner is set to its position 1 as well.
        assertEquals("Mavericks", opponent.getItemAtPosition(1));
        opponent.setSelection(1);
        ((Spinner) activity.findViewById(R.id.homeaway_spinner)).setSelection(1);
        // Applying the filter narrows the same adapter and hides the filter screen; the idle lets
        // any posted update run before counting.
        activity.findViewById(R.id.apply_filter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the Mavericks at home: G1 and G3, not the away game against the Spurs
        assertEquals(2, games.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.filter_screen).getVisibility());

        // Reset brings back the full list of three in the same adapter.
        activity.findViewById(R.id.reset_games).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, games.getAdapter().getItemCount());
    }
}
