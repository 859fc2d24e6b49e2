/*
 * Starts a local HTTP server via GameCenterModule over a data folder, either the checked-in sample
 * data or a temporary folder of hand-written feeds, and points BaseConfig and YCUrlResolver at it.
 * Screens are polled by sleeping and idling the main looper until an expected text appears, with
 * showsText searching the whole view tree. One test follows the game center link to the overview's
 * players button and the players screen. Another feeds a team with no tables. The third adds a
 * teams button to the box feed, which gives the screen a third tab.
 */
package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsGameCenterResolver;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.GameCenterModule;

/** The overview's players button opens the game's players box score: each team's players from the stand-in, a button per team; the teams tab lists the box feed's stats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxPlayersJobTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so hand-written feeds
     * never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    /**
     * Called from each test rather than a Before method because each test picks its own data
     * folder; it must run before any screen is opened.
     */
    private void start(File data) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        GameCenterModule.register(server, data);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
    }

    @After
    public void stop() {
        // server stays null if a test fails before calling start, and the guard keeps stop from
        // throwing then.
        if (server != null) server.stop(0);
    }

    /**
     * Depth-first search: true if the view, or any descendant, is a TextView whose text equals the
     * string exactly; a null view is neither type and gives false.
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

    /**
     * The sleep gives background loads time to finish, and the idle runs what they posted to the
     * main thread.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The players screen for the intent, once its feed has drawn the home team's button. */
    private static View openPlayers(Intent intent, String homeName) throws Exception {
        BoxPlayersActivity activity = Robolectric.buildActivity(BoxPlayersActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The home name appearing on the segment buttons marks the feed as drawn; after 200 steps
        // the loop just ends and leaves the asserts to fail.
        for (int i = 0; i < 200 && !showsText(root.findViewById(R.id.box_players_seg_buttons), homeName); i++) idle();
        return root;
    }

    @Test
    public void playersButtonShowsEachTeamsPlayers() throws Exception {
        // The checked-in sample data serves game G1.
        start(new File("stubs/server/data"));
        Intent link = new GameStatsGameCenterResolver().resolve(
                new YCUrl("yc://feature/GT_GAME_CENTER?id=G1&position=0"), RuntimeEnvironment.getApplication());
        GameStatsTabActivity game = Robolectric.buildActivity(GameStatsTabActivity.class, link).setup().get();
        ViewPager pager = game.findViewById(R.id.tab_segmented_viewpager);
        View button = null;
        // The overview's view exists only once its fragment is created, so each round checks the
        // adapter and the view before it looks for the button.
        for (int i = 0; i < 200 && button == null; i++) {
            idle();
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                View overview = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
                if (overview != null) button = overview.findViewById(R.id.overview_plyerstats_btn);
            }
        }
        // the box feed has no players tab, so the live game's overview offers the players button
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Robolectric records the started intent instead of launching it, and the players screen
        // is then built from that intent.
        Intent players = shadowOf(game).getNextStartedActivity();
        assertEquals(BoxPlayersActivity.class.getName(), players.getComponent().getClassName());

        View root = openPlayers(players, "Rockets");
        View home = root.findViewById(R.id.home_stats_frame);
        View away = root.findViewById(R.id.away_stats_frame);
        // the feed's selected team (home) shows first
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, away.getVisibility());
        // Name, number with position and a stat value are each searched anywhere under the home
        // frame.
        assertTrue(showsText(home, "Sam Guard") && showsText(home, "#13 G") && showsText(home, "18"));
        assertEquals(View.GONE, root.findViewById(R.id.box_players_no_stats).getVisibility());

        // The left segment holds the away team, so a tap swaps which of the two frames is visible.
        root.findViewById(R.id.box_players_seg_left).performClick();
        assertTrue("the Mavericks button", showsText(root.findViewById(R.id.box_players_seg_left), "Mavericks"));
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, away.getVisibility());
        assertTrue(showsText(away, "Lee Wing") && showsText(away, "21"));
    }

    /** A team the feed gives no tables shows the feed's unavailable text in their place. */
    @Test
    public void teamWithoutStatsShowsTheUnavailableText() throws Exception {
        // The feed is written as gamecenter/player/G2.xml under the folder root, where the server
        // looks for game G2's player feed.
        File player = new File(folder.getRoot(), "gamecenter/player");
        player.mkdirs();
        // The feed names both teams and carries an unavailable text but no stat tables for either
        // team.
        Files.write(new File(player, "G2.xml").toPath(), ("<GameStats GameID=\"G2\"><SelectedTeam>A</SelectedTeam>"
                + "<UnavailableText>Stats show from tip-off</UnavailableText><HomeTeam Name=\"Rockets\"/>"
                + "<AwayTeam Name=\"Jazz\"/></GameStats>").getBytes(StandardCharsets.UTF_8));
        start(folder.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxPlayersActivity.class)
                .putExtra(BoxPlayersActivity.EXTRA_GAME_ID, "G2");

        View root = openPlayers(intent, "Rockets");
        TextView noStats = root.findViewById(R.id.box_players_no_stats);
        assertEquals(View.VISIBLE, noStats.getVisibility());
        assertEquals("Stats show from tip-off", noStats.getText().toString());
        // Here the away frame is the visible one, unlike the first test, where home shows first.
        assertEquals(View.VISIBLE, root.findViewById(R.id.away_stats_frame).getVisibility());
    }

    /** A box feed with a teams button gets a tab listing its stats sections, both teams' values a stat. */
    @Test
    public void teamsTabListsTheBoxFeedsStats() throws Exception {
        File box = new File(folder.getRoot(), "gamecenter/box");
        box.mkdirs();
        // The sample box feed for G1 is copied unchanged except for a teams button of type
        // AFL_TEAMS added before its closing Resource tag.
        String sample = new String(Files.readAllBytes(new File("stubs/server/data/gamecenter/box/G1.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(box, "G1.xml").toPath(), sample.replace("</Resource>",
                "<Button Title=\"Teams\" Type=\"AFL_TEAMS\" URL=\"\"/></Resource>").getBytes(StandardCharsets.UTF_8));
        start(folder.getRoot());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameStatsTabActivity.class)
                .putExtra("YinzMenuActivity id param", "G1")
                .putExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, GameStatsTabActivity.Type.TEAMS);
        GameStatsTabActivity game = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        ViewPager pager = game.findViewById(R.id.tab_segmented_viewpager);
        ListView list = null;
        // Waits until the pager has three pages and the third page's list has rows; the third page
        // exists only because of the added teams button.
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getCount() == 0); i++) {
            idle();
            if (pager.getAdapter() != null && pager.getAdapter().getCount() == 3)
                list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        }
        // Opening with Type.TEAMS selects the third page, index 2.
        assertEquals(2, pager.getCurrentItem());
        // An AT_MOST height lets the list size itself up to 4000 px, so its rows are created for
        // the text search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        // Rebounds is a section row, and 41 and 47 are the values for the two teams.
        assertTrue(showsText(list, "Rebounds") && showsText(list, "41") && showsText(list, "47"));
    }
}
