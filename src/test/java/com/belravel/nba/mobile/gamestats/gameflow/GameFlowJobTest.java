/*
 * Tests of the game flow and shot tracker on game G1: a G21 card holder bound to the flow feed
 * read from disk, GameFlowData parsed from the same feed and from an inline feed, and the overview
 * tab loaded through a local HTTP server. The card test builds the holder in a themed context,
 * binds a Card whose data DataConverter makes from the feed, lays the view out at 1000 pixels wide
 * and then touches the graph. The overview test keeps idling the main looper until both the flow
 * and shot views hold data before it asserts.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.fragment.OverViewTabFragment;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Section;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.ContentType;
import com.belravel.nba.mobile.home.cards.DataConverter;
import com.belravel.nba.mobile.home.recycler.BaseViewHolder;
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameFlowG21ViewHolder;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsGameCenterResolver;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.GameCenterModule;

/**
 * The game flow: the G21 card draws the lead of each play of the game's flow feed and shows the
 * play touched on the graph; the game's overview tab loads the flow and the shots from the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameFlowJobTest {

    /**
     * Relative to the working directory; the card and parsing tests read the same feed, so their
     * numbers agree.
     */
    private static final String FLOW = "stubs/server/data/gamecenter/flow/G1.xml";

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup itself.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardDrawsTheLeadOfThePlaysAndShowsTheTouchedPlay() throws Exception {
        // The view holders' analytics hook is static and is set before the holder is built.
        BaseViewHolder.Companion.init(RedesignAnalyticsManager.INSTANCE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout's AppCompat widgets need a Theme.AppCompat context to inflate.
        ContextThemeWrapper context = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The FrameLayout supplies layout params only; attachToRoot is false, so the view stays
        // unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.card_game_flow_g21, new FrameLayout(context), false);
        CardGameFlowG21ViewHolder holder = new CardGameFlowG21ViewHolder(view, null, null);

        Node feed = NodeFactory.nodeFromString(new String(Files.readAllBytes(new File(FLOW).toPath()), StandardCharsets.UTF_8));
        // The card carries only its types and id; ContentType.GameFlow tells DataConverter how to
        // turn the feed into the card's data.
        Card card = new Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"GameFlow\"><ID>c</ID></Card>"));
        card.setData(new DataConverter().convert(feed, ContentType.GameFlow));
        holder.bind(card);
        // Exact width 1000 with unspecified height gives the view its natural height; the
        // 1000-pixel width is what the touch x below is scaled against.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());

        NewGameFlowView graph = view.findViewById(R.id.game_flow_view);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.no_content_text).getVisibility());
        // the largest lead of the plays is the Rockets' 9-3
        assertEquals(6, graph.maxDiff);
        assertEquals("the scale steps by a third of it", "4", graph.scaleLines.get(0).label);

        // the latest play shows until the graph is touched
        assertEquals("Q3 5:12", text(view, R.id.game_flow_score_current_line));
        // Home 30, away 34, the totals the parsing test also reaches.
        assertEquals("30", text(view, R.id.game_flow_score_current_home));
        assertEquals("34", text(view, R.id.game_flow_score_current_away));
        assertEquals("Lee Wing", text(view, R.id.player_name));

        // Q1 2:40 is 560 of the game's 2880 seconds in
        long now = SystemClock.uptimeMillis();
        // x = 1000 × 560 / 2880 ≈ 194 pixels along the 1000-pixel graph; y 50 and meta state 0
        // carry no meaning for the lookup.
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000 * 560f / 2880, 50, 0));
        // A single ACTION_DOWN is enough to move the labels from the latest play to the touched
        // one.
        assertEquals("Q1 2:40", text(view, R.id.game_flow_score_current_line));
        assertEquals("9", text(view, R.id.game_flow_score_current_home));
        assertEquals("3", text(view, R.id.game_flow_score_current_away));
        assertEquals("Max Center", text(view, R.id.player_name));
        assertEquals("Dunk", text(view, R.id.game_flow_detail_line_1));
    }

    /** Each period gets its own points and the running totals from the last play in it; a later period without plays stays empty. */
    @Test
    public void periodsTotalTheirPlays() throws Exception {
        // Parses the same feed without a card, so these are the raw section figures.
        GameFlowData data = new GameFlowData(NodeFactory.nodeFromString(new String(Files.readAllBytes(new File(FLOW).toPath()), StandardCharsets.UTF_8)));
        Section q1 = data.sections.get(0);
        Section q2 = data.sections.get(1);
        Section q3 = data.sections.get(2);
        assertEquals("9-3", q1.homeScore + "-" + q1.awayScore);
        // Running totals add each period's points: 9 + 6 = 15 and 3 + 7 = 10.
        assertEquals("6-7 15-10", q2.homeScore + "-" + q2.awayScore + " " + q2.homeTotalScore + "-" + q2.awayTotalScore);
        // Again 15 + 15 = 30 and 10 + 24 = 34, matching the card's latest score.
        assertEquals("15-24 30-34", q3.homeScore + "-" + q3.awayScore + " " + q3.homeTotalScore + "-" + q3.awayTotalScore);
        // The fourth section exists but has no plays, so its score stays null rather than 0.
        assertEquals(null, data.sections.get(3).homeScore);
        assertEquals(0.5, q3.start, 1e-9);
        // Scores are held as strings, so the comparison is with "30", not 30.
        assertEquals("30", data.home_score);

        // Only period Q1 is listed, while the single play names period 5.
        GameFlowData none = new GameFlowData(NodeFactory.nodeFromString(
                "<GameFlow><State>P</State><Periods><Period Label=\"Q1\" Length=\"720\"/></Periods>"
                        + "<Plays><Play Period=\"5\" Clock=\"1:00\" HomeScore=\"2\" AwayScore=\"0\"/></Plays></GameFlow>"));
        // a play outside the listed periods is left off the graph
        assertEquals(true, none.isEmpty());
        // With no play counted the score falls back to "0".
        assertEquals("0", none.home_score);
    }

    @Test
    public void overviewTabShowsTheGameFlowAndShotsFromTheStandIn() throws Exception {
        // Unlike the @Before setup in the game center test, this server lives only in this test
        // and the finally block stops it even when an assertion fails.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        GameCenterModule.register(server, new File("stubs/server/data"));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // BaseConfig and the resolver are static, so both are set before the activity is
            // built.
            BaseConfig.setBaseUrls(base, base);
            YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
            Intent intent = new GameStatsGameCenterResolver().resolve(
                    new YCUrl("yc://feature/GT_GAME_CENTER?id=G1&position=0"), RuntimeEnvironment.getApplication());
            GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
            ViewPager pager = activity.findViewById(R.id.tab_segmented_viewpager);
            // Both stay null until the overview fragment has a view; the loop fills them in.
            View flow = null;
            View shots = null;
            // Up to 400 rounds of 25 ms, about 10 seconds; it goes on while the flow view is
            // missing, its home team label is not yet Rockets, or the shot court has no icons. The
            // null check comes first, so shots is never read before it is assigned.
            for (int i = 0; i < 400 && (flow == null || !"Rockets".contentEquals(((TextView) flow.findViewById(R.id.game_flow_score_home_team)).getText())
                    || ((AbsoluteIconView) shots.findViewById(R.id.st_shot_court)).getIcons().isEmpty()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                // Before the tabs load the adapter can be null or empty, and page 0's view can
                // still be null.
                if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                    Fragment overview = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
                    if (overview instanceof OverViewTabFragment && overview.getView() != null) {
                        flow = overview.getView().findViewById(R.id.game_flow);
                        shots = overview.getView().findViewById(R.id.shot_tracker);
                    }
                }
            }
            assertEquals("Rockets", text(flow, R.id.game_flow_score_home_team));
            assertEquals("the game's totals", "30", text(flow, R.id.game_flow_score_total_home));
            assertEquals("34", text(flow, R.id.game_flow_score_total_away));
            assertEquals("a live game shows the latest play's time", "Q3 5:12", text(flow, R.id.game_flow_score_total_line));

            // the shot tracker shows the client team's shots; the player picked from its list, his alone
            AbsoluteIconView court = shots.findViewById(R.id.st_shot_court);
            // Five icons for the client team's shots before a player is picked.
            assertEquals(5, court.getIcons().size());
            // The click posts the dialog; idling the looper lets it show before it is read.
            shots.findViewById(R.id.st_choose_player).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Index 2 of the list; the name check below confirms it is Max Center.
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            assertEquals("Max Center", text(shots, R.id.tracker_player_view_name));
            // His two icons match the table: 1 paint attempt plus 1 free throw attempt = 2.
            assertEquals(2, court.getIcons().size());
            assertEquals("his paint make", "1/1", text(shots, R.id.st_table_value_two_player));
            assertEquals("his missed free throw", "0/1", text(shots, R.id.st_table_value_one_player));
        } finally {
            server.stop(0);
        }
    }
}
