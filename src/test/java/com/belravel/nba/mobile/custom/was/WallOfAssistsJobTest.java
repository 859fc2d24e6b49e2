/*
 * Runs WallActivity against a local HTTP server registered by ScreensModule, with BaseConfig's
 * base URLs and display values set before the activity starts. The first test waits for the totals
 * row to turn visible. It then checks the totals, the live game's header, the brick rows of the
 * assist wall and the season list. The second test reloads the screen and checks that the wall
 * keeps the same number of rows.
 */
package com.belravel.nba.mobile.custom.was;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import server.ScreensModule;

/** The Great Wall of Assists: the season's totals, the live game's header and one brick per assist of that game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallOfAssistsJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ScreensModule.register(server, null);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
        // The column count below divides BaseConfig.DISPLAY_WIDTH, so the display values are set
        // up here from the application before any activity is built.
        BaseConfig.initDisplay(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void showsTotalsTheLiveGameAndItsWall() throws Exception {
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        View totals = activity.findViewById(R.id.wall_activity_totals_row);
        // The totals row turning visible marks the feed as drawn; each round sleeps 25 ms and
        // idles the main looper, for up to 200 rounds.
        for (int i = 0; i < 200 && totals.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The three figures are consistent: 19 away plus 36 home gives the 55 total checked below.
        assertEquals("19", ((TextView) activity.findViewById(R.id.wall_activity_away_total)).getText().toString());
        assertEquals("36", ((TextView) activity.findViewById(R.id.wall_activity_home_total)).getText().toString());
        assertEquals("55", ((TextView) activity.findViewById(R.id.wall_activity_total)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wall_header_game).getVisibility());
        assertEquals("SAS", ((TextView) activity.findViewById(R.id.wall_header_opponent)).getText().toString());

        // twelve assists, laid out in rows as wide as the screen, the last row padded
        int columns = BaseConfig.DISPLAY_WIDTH / activity.getResources().getDrawable(R.drawable.wall_assist).getIntrinsicWidth();
        LinearLayout wall = activity.findViewById(R.id.wall_assist_frame);
        // Ceiling division gives the row count for twelve assists: with 10 columns, (12 + 9) / 10
        // = 2 rows.
        assertEquals((12 + columns - 1) / columns, wall.getChildCount());
        // Even the short last row holds a full set of children, e.g. 10 views for only 2 bricks in
        // the 10-column case.
        assertEquals(columns, ((LinearLayout) wall.getChildAt(wall.getChildCount() - 1)).getChildCount());

        assertEquals("the played games", 3, ((ListView) activity.findViewById(R.id.wall_season_list)).getAdapter().getCount());
    }

    /** A live game's refresh draws the wall again in place of the old one, not beside it. */
    @Test
    public void refreshKeepsOneWall() throws Exception {
        WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        ListView games = activity.findViewById(R.id.wall_season_list);
        // The first load counts as done once the season list has any game.
        waitFor("the first load", () -> games.getAdapter().getCount() > 0);
        LinearLayout wall = activity.findViewById(R.id.wall_assist_frame);
        int rows = wall.getChildCount();
        // The reference is kept so the refresh is detected by identity: the wait below ends only
        // when the first item is a different object, even if it is equal.
        Object firstGame = games.getAdapter().getItem(0);

        activity.refresh();
        waitFor("the refresh", () -> games.getAdapter().getItem(0) != firstGame);
        // An unchanged row count shows the old rows were taken out before the refreshed ones were
        // added.
        assertEquals(rows, wall.getChildCount());
    }
}
