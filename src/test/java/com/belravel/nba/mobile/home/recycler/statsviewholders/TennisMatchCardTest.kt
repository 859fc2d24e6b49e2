/*
 * Binds a CardGameFlowD18ViewHolder to one match converted from a GameScores feed and checks its
 * texts and visibilities: per-set scores, the current game score, the seed, the players' names and
 * which side's serving marker shows. The card is inflated with an AppCompat-themed activity
 * context. Picasso's process-wide singleton is installed first, and a singleton left by an earlier
 * test is accepted.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The D18 match card of a scores feed: each side's sets (a lost tiebreak's points as superscript),
 * seeds, names and the server's marker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TennisMatchCardTest {

    @Test
    fun matchCardDrawsTheSetsAndTheServer() {
        // Runs before the holder is built, so BaseViewHolder has its analytics manager.
        BaseViewHolder.init(RedesignAnalyticsManager)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // setSingletonInstance throws IllegalStateException once a singleton exists, which happens
        // when an earlier test in the same process set it; that case is ignored.
        try {
            Picasso.setSingletonInstance(Picasso.Builder(activity.application).build())
        } catch (e: IllegalStateException) {
            // set by an earlier test
        }
        val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = LayoutInflater.from(context).inflate(R.layout.card_game_flow_d18, FrameLayout(context), false)
        // One match. Team1 wins set 1 6-4 and loses set 2 6-7, with Team1Tiebreak 12; there is no
        // set 3. Team1 is seeded 5 and serving, and the game score is 30-15.
        val feed = NodeFactory.nodeFromString("<Games><Game Id=\"m1\"><State>C</State><GameState>Set 3</GameState>"
                + "<Team1 Seed=\"5\"><Player ID=\"a\" FullName=\"Ana Court\" DisplayName=\"A. Court\" IsServing=\"true\"/></Team1>"
                + "<Team2><Player ID=\"b\" FullName=\"Bea Line\"/></Team2>"
                + "<Score Team1GameScore=\"30\" Team2GameScore=\"15\"><Set Column=\"1\" Team1=\"6\" Team2=\"4\" WinningTeam=\"1\"/>"
                + "<Set Column=\"2\" Team1=\"6\" Team2=\"7\" Team1Tiebreak=\"12\" WinningTeam=\"2\"/></Score></Game></Games>")
        val card = Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"GameScores\"><ID>c</ID></Card>"))
            .apply { setData(DataConverter().convert(feed, ContentType.GameScores)) }
        // The holder is built around the inflated view and bound once; every check reads that
        // view.
        CardGameFlowD18ViewHolder(view).bind(card)

        // Each score cell is a container, and its text sits in the child android.R.id.text1.
        fun text(parent: Int) = view.findViewById<View>(parent).findViewById<TextView>(android.R.id.text1).text.toString()
        assertEquals("6", text(R.id.team_1_score_1))
        // The lost set reads 6 followed by the tiebreak points 12 as superscript characters.
        assertEquals("6\u00B9\u00B2", text(R.id.team_1_score_2))
        assertEquals("7", text(R.id.team_2_score_2))
        // The feed has no Column 3 set, so the third cell is GONE.
        assertEquals(View.GONE, view.findViewById<View>(R.id.team_1_score_3).visibility)
        // The final score cell shows the current game score, Team1GameScore, rather than a count
        // of sets.
        assertEquals("30", text(R.id.team_1_final_score))
        // Team1's Seed 5 is shown in brackets; Team2 gives no Seed.
        assertEquals("[5]", view.findViewById<TextView>(R.id.team_1_seed).text.toString())
        // Team1's player has a DisplayName, which is shown instead of the FullName.
        assertEquals("A. Court", view.findViewById<View>(R.id.team_1_player_1).findViewById<TextView>(R.id.player_name).text.toString())
        // Team2's player has only a FullName, and that is what is shown.
        assertEquals("Bea Line", view.findViewById<View>(R.id.team_2_player_1).findViewById<TextView>(R.id.player_name).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.is_serving_team_1).visibility)
        // The marker is INVISIBLE rather than GONE, so it still takes up its space in the layout.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.is_serving_team_2).visibility)
    }
}
