/*
 * Robolectric tests for the game-stats screens, run against a local HTTP server that serves the
 * files under stubs/server/data. start() builds a fresh server on a free port for each test,
 * points BaseConfig's static base URLs at it and installs the link resolver; stop() shuts it down.
 * The link test and the two box score tests open activities whose data arrives asynchronously, so
 * they sleep and idle the main looper until the expected text shows. The unknown-event test needs
 * no server and parses an inline XML string straight into BoxScoreData. showsText is the shared
 * search that every rendered-text assertion goes through.
 */
package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.GameCenterTabFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsGameCenterResolver;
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

import server.GameCenterModule;

/** GT_GAME_CENTER: the link opens the game's screen with the feed's tabs, on the game center with its news. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCenterJobTest {
    /**
     * Created anew in start() and stopped in stop(), so no test sees another test's server.
     */
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default, so
        // parallel runs don't clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The data directory is a relative path, so it resolves against the working directory the
        // tests run from.
        GameCenterModule.register(server, new java.io.File("stubs/server/data"));
        server.start();
        // The port is only known after binding, so the base URL is built from the live address
        // rather than a constant.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both base URLs go to the same server; BaseConfig is static, so this must run before any
        // activity starts loading.
        BaseConfig.setBaseUrls(base, base);
        // the app sets its link resolver at start; the overview tab asks it which links it has
        YCUrlResolver.init(new YCUrlResolverImpl<>(android.app.Activity.class));
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Depth-first search of the view tree that returns on the first TextView whose characters
     * equal text; contentEquals compares the CharSequence itself, so styled or spanned text still
     * matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void gameCenterLinkOpensGameScreenOnGameCenterTab() throws Exception {
        // Resolves the same link the app would follow; id G1 picks the feed files the server
        // serves for that game.
        Intent intent = new GameStatsGameCenterResolver().resolve(
                new YCUrl("yc://feature/GT_GAME_CENTER?id=G1&position=0"), RuntimeEnvironment.getApplication());
        assertEquals(GameStatsTabActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so the pager and its tabs
        // exist before the loop.
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_segmented_viewpager);
        // Up to 200 rounds of 25 ms, about 5 seconds; Robolectric runs posted main-thread work
        // only when the looper is idled, so each round both waits and drains the queue, and the
        // loop ends early once the news text appears.
        for (int i = 0; i < 200 && !showsText(activity.getWindow().getDecorView(), "Preview of G1"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Overview", pager.getAdapter().getPageTitle(0));
        assertEquals("Game Center", pager.getAdapter().getPageTitle(1));
        assertEquals("the link's tab is selected", 1, pager.getCurrentItem());
        // Asks the adapter for page 1's fragment; the next two assertions fail if it is not the
        // game center fragment or has no view yet.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(shown instanceof GameCenterTabFragment);
        assertTrue("the game center lists the game's news", showsText(shown.getView(), "Preview of G1"));
    }

    /**
     * Opens the box score for a game id, waits for rows and lays the list out, returning the
     * window's root view for text searches.
     */
    private static View openBoxScore(String game) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxScoreActivity.class)
                .putExtra(YinzActivity.EXTRA_ID, game);
        BoxScoreActivity activity = Robolectric.buildActivity(BoxScoreActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.box_score_activity_list);
        // If no rows ever arrive the loop gives up after about 5 seconds and the caller's text
        // assertions fail instead.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A ListView adds its row views only during layout, so without this measure and layout at
        // 1080 by up to 4000 pixels the rows' text would not be in the tree.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return activity.getWindow().getDecorView();
    }

    /** The league's box score screen lists the stand-in's game: line score, team stats, scoring plays. */
    @Test
    public void boxScoreScreenShowsTheGame() throws Exception {
        View root = openBoxScore("B1");
        assertTrue("the line score", showsText(root, "3rd Qtr 5:12") && showsText(root, "72"));
        assertTrue("the team stats", showsText(root, "Rebounds") && showsText(root, "Mavericks"));
        assertTrue("the scoring plays", showsText(root, "3rd Quarter") && showsText(root, "Three point jumper"));
        assertTrue("the watch button", showsText(root, "Watch Live"));
    }

    /** A match's event of a type the app has no name for is kept without one; the rest of the box score still loads. */
    @Test
    public void eventOfAnUnknownTypeLeavesTheBoxScoreLoading() {
        // Two events, one of them with a type the app has no name for, plus one stats section; the
        // counts show neither the unknown event nor the stats were dropped.
        BoxScoreData box = new BoxScoreData(NodeFactory.nodeFromString("<BoxScore><Id>S1</Id><Stats Title=\"Team\">"
                + "<Stat Name=\"Shots\" Away=\"9\" Home=\"12\"/></Stats><Events>"
                + "<Event Time=\"12'\" Type=\"GOAL\" Description=\"Header\"/>"
                + "<Event Time=\"40'\" Type=\"VIDEO_REVIEW\" Description=\"Goal checked\"/></Events></BoxScore>"));
        assertEquals(2, box.events.size());
        assertEquals(1, box.statsSections.size());
    }

    /** A finished game shows its final line score first, then its stats. */
    @Test
    public void finishedGameShowsItsFinalScoreAndStats() throws Exception {
        View root = openBoxScore("B2");
        assertTrue(showsText(root, "Steals") && showsText(root, "Jazz"));
        assertTrue("the final score", showsText(root, "Final") && showsText(root, "110") && showsText(root, "98"));
    }
}
