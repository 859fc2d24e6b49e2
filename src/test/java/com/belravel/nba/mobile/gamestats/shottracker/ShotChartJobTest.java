/*
 * Tests of the G20 shot chart card holder, bound to game G1's shots feed read from disk. The
 * @Before method builds a themed activity context, inflates the card, binds a Card whose data
 * DataConverter makes from the feed, lays it out and idles the looper, and keeps the activity,
 * view, holder and parsed data in fields. One test picks a player through PlayerPopup and checks
 * that only his shots stay visible and that his table row appears; the other toggles the first
 * quarter button off and back on.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.ContentType;
import com.belravel.nba.mobile.home.cards.DataConverter;
import com.belravel.nba.mobile.home.recycler.BaseViewHolder;
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameShotsG20ViewHolder;
import com.belravel.nba.rockets.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The G20 shot chart: bound to the game's shots feed it shows the client team's shots; the player
 * chosen shows only his shots and his line in the table; the quarter buttons filter too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShotChartJobTest {

    private Activity activity;
    private View view;
    private CardGameShotsG20ViewHolder holder;
    /**
     * Kept so the player test can hand its homeTeam to PlayerPopup.
     */
    private ShotTrackerData data;

    @Before
    public void bindTheGamesShots() throws Exception {
        // Static analytics hook, set before the holder is built.
        BaseViewHolder.Companion.init(RedesignAnalyticsManager.INSTANCE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextThemeWrapper context = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light);
        view = LayoutInflater.from(context).inflate(R.layout.card_game_shots_g20, new FrameLayout(context), false);
        holder = new CardGameShotsG20ViewHolder(view, null);
        String feed = new String(Files.readAllBytes(new File("stubs/server/data/gamecenter/tracker/G1.xml").toPath()), StandardCharsets.UTF_8);
        Card card = new Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"GameShots\"><ID>c</ID></Card>"));
        card.setData(new DataConverter().convert(NodeFactory.nodeFromString(feed), ContentType.GameShots));
        // Read back from the card after setData, so it is the same parsed data the holder
        // receives.
        data = Card.getShotTrackerItem(card);
        holder.bind(card);
        // laid out as in the card list, so the player spinner has its row
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        // Drains work posted during bind and layout, so tests start with the chart filled in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filtering hides icons rather than removing them, so shots are counted by their visible flag,
     * not by the list size.
     */
    private int visibleShots() {
        int count = 0;
        for (AbsoluteIconView.Icon icon : ((AbsoluteIconView) view.findViewById(R.id.st_shot_court)).getIcons()) {
            if (icon.visible) count++;
        }
        return count;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenPlayerShowsHisShots() {
        assertEquals("the home side's five shots", 5, visibleShots());
        assertEquals("ROCKETS", text(R.id.st_table_home_team));
        assertEquals("3/3", text(R.id.st_table_value_two_home));
        // The player row stays hidden until a player is chosen.
        assertEquals(View.GONE, view.findViewById(R.id.st_table_player_row).getVisibility());

        // the player list offers the team and its players; the second row is Sam Guard
        PlayerPopup.popup(activity, data.homeTeam, holder);
        // Lets the dialog show so getLatestAlertDialog finds it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All Rockets", dialog.getListView().getAdapter().getItem(0).toString());
        // Row 0 is the whole team, so row 1 is the first player.
        shadowOf(dialog).clickOnItem(1);

        // His attempts in the table add up to it: 2 twos + 1 three = 3.
        assertEquals("his three shots", 3, visibleShots());
        assertEquals(View.VISIBLE, view.findViewById(R.id.st_table_player_row).getVisibility());
        assertEquals("Sam Guard", text(R.id.st_table_player_name));
        assertEquals("inside: the layup and the jumper", "2/2", text(R.id.st_table_value_two_player));
        assertEquals("0/1", text(R.id.st_table_value_three_player));
    }

    @Test
    public void quarterButtonsFilterTheShots() {
        assertEquals("no overtime shots, no overtime button", false, view.findViewById(R.id.st_button_ot).isEnabled());

        // The button toggles: the first click removes Q1, leaving 5 − 3 = 2 hidden shots.
        view.findViewById(R.id.st_button_1st).performClick();
        assertEquals("without the first quarter", 3, visibleShots());
        // The home twos fall from 3/3 to 2/2, so one home make was in Q1.
        assertEquals("the paint make of Q1 leaves the count", "2/2", text(R.id.st_table_value_two_home));
        assertEquals("0/1", text(R.id.st_table_value_two_away));

        // A second click on the same button puts Q1 back.
        view.findViewById(R.id.st_button_1st).performClick();
        assertEquals("back with the first quarter", 5, visibleShots());
    }
}
