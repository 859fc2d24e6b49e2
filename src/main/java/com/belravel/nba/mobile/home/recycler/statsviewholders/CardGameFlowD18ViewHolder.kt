/*
 * Fills one row of a card list with a tennis match: the players, seeds, who is serving, the games
 * in each set, the current game score, the match status and the time. The constructor looks up
 * every child view once and sets up the parts that never change. After that, bind reads the match
 * from the card and updates all of those views each time the row is reused. The layout has five
 * set columns per team plus a row of numbered set headers, and bind shows only as many columns as
 * the match has sets. updateCardPrimaryTextColor recolours the same text views with a given
 * colour. setScores, setFinalScores and setPlayer are helpers that bind calls for each part of the
 * row.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.squareup.picasso.Picasso
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.data.TennisPlayer
import com.belravel.nba.mobile.data.TennisScoreSet
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.ParseException

/**
 * Holds its child views as fields so each bind only changes their text, colour and visibility. It
 * does not search the layout again for these views.
 */
class CardGameFlowD18ViewHolder(view: View) : BaseViewHolder(view) {
    private val matchStatusStrip = view.findViewById<View>(R.id.match_status_strip)
    private val gameTimestamp: TextView = view.findViewById(R.id.game_timestamp)
    private val liveIndicatorText: TextView = view.findViewById(R.id.live_indicator_text)

    private val court_name: TextView = view.findViewById(R.id.court_name)

    private val team1Seed = view.findViewById<TextView>(R.id.team_1_seed)
    private val team2Seed = view.findViewById<TextView>(R.id.team_2_seed)
    private val team1Check = view.findViewById<ImageView>(R.id.team_1_checkmark)
    private val team2Check = view.findViewById<ImageView>(R.id.team_2_checkmark)

    private val team1Player1 = view.findViewById<ViewGroup>(R.id.team_1_player_1)
    private val team1Player2 = view.findViewById<ViewGroup>(R.id.team_1_player_2)
    private val team2Player1 = view.findViewById<ViewGroup>(R.id.team_2_player_1)
    private val team2Player2 = view.findViewById<ViewGroup>(R.id.team_2_player_2)

    private val isServingTeam1 = view.findViewById<View>(R.id.is_serving_team_1)
    fun isServingTeam1(): View = isServingTeam1

    private val isServingTeam2 = view.findViewById<View>(R.id.is_serving_team_2)
    fun isServingTeam2(): View = isServingTeam2

    /**
     * The bold typeface is set once here. setScores only changes the typeface of the per-set
     * cells, so the final score stays bold through every rebind.
     */
    private val team1FinalScore = view.findViewById<View>(R.id.team_1_final_score)
        .apply {
            this.findViewById<TextView>(android.R.id.text1).setTypeface(null, Typeface.BOLD)
        }
    private val team2FinalScore = view.findViewById<View>(R.id.team_2_final_score)
        .apply {
            this.findViewById<TextView>(android.R.id.text1).setTypeface(null, Typeface.BOLD)
        }
    private val finalScoreSpacer = view.findViewById<View>(R.id.final_score_offset)
    /**
     * Each team has five per-set cells. setScores walks them by index, so set i is shown in cell
     * i.
     */
    private val team1Scores: List<View> = listOf(
        R.id.team_1_score_1,
        R.id.team_1_score_2,
        R.id.team_1_score_3,
        R.id.team_1_score_4,
        R.id.team_1_score_5,
    ).map { view.findViewById(it) }

    private val team2Scores: List<View> = listOf(
        R.id.team_2_score_1,
        R.id.team_2_score_2,
        R.id.team_2_score_3,
        R.id.team_2_score_4,
        R.id.team_2_score_5,
    ).map { view.findViewById(it) }

    /**
     * The header cells are numbered once from their index. For example, index 0 shows "1" and
     * index 4 shows "5".
     */
    private val sets: List<View> = listOf(
        R.id.score_1,
        R.id.score_2,
        R.id.score_3,
        R.id.score_4,
        R.id.score_5,
    ).mapIndexed { i, id -> view.findViewById<View>(id).apply {
        this.findViewById<TextView>(android.R.id.text1).text = (i + 1).toString()
    }
    }

    override fun bind(card: ShadowCard) {
        // If the card has no game scores item, bind does nothing and the row keeps whatever it
        // showed before.
        Card.getGameScoresItem(card)?.also { matchData ->
            updateStyling(card.style)

            listOf(
                R.id.list_divider0,
                R.id.list_divider1,
                R.id.list_divider2,
                R.id.list_divider3,
                R.id.list_divider4,
                R.id.list_divider5,
                R.id.list_divider6,
                R.id.list_divider7,
                R.id.list_divider8,
                R.id.list_divider9,
                R.id.list_divider10,
            ).map { itemView.findViewById<ImageView>(it) }.run {
                // This tints the eleven row dividers and also the divider inside every score cell
                // and header cell. The card border colour is applied in ADD mode.
                listOf(
                    this,
                    team1Scores.map { it.findViewById<ImageView>(R.id.scores_list_divider) },
                    team2Scores.map { it.findViewById<ImageView>(R.id.scores_list_divider) },
                    sets.map { it.findViewById<ImageView>(R.id.set_list_divider) },
                ).flatten().forEach {
                    it.setColorFilter(card.style.getCardBorderColor(itemView.context), PorterDuff.Mode.ADD)
                }
            }

            // No serve marker is shown for finished or upcoming matches. Otherwise the serving
            // team's marker is VISIBLE and the other team's is INVISIBLE, so both rows keep the
            // same width. If nobody is serving, both are GONE. Team one is checked first, so if
            // players on both teams are flagged, team one gets the marker.
            isServingTeam1.visibility = when {
                matchData.state == Game.GameState.FINAL || matchData.state == Game.GameState.PREVIEW -> View.GONE
                matchData.teamOne.playerOne?.isServing == true -> View.VISIBLE
                matchData.teamOne.playerTwo?.isServing == true -> View.VISIBLE
                matchData.teamTwo.playerOne?.isServing == true -> View.INVISIBLE
                matchData.teamTwo.playerTwo?.isServing == true -> View.INVISIBLE
                else -> View.GONE
            }

            // This mirrors the team one block with VISIBLE and INVISIBLE swapped, so the two
            // markers are never both VISIBLE.
            isServingTeam2.visibility = when {
                matchData.state == Game.GameState.FINAL || matchData.state == Game.GameState.PREVIEW -> View.GONE
                matchData.teamOne.playerOne?.isServing == true -> View.INVISIBLE
                matchData.teamOne.playerTwo?.isServing == true -> View.INVISIBLE
                matchData.teamTwo.playerOne?.isServing == true -> View.VISIBLE
                matchData.teamTwo.playerTwo?.isServing == true -> View.VISIBLE
                else -> View.GONE
            }

            with (matchData.teamOne) {
                setPlayer(team1Player1, this.playerOne)
                setPlayer(team1Player2, this.playerTwo)
            }
            with (matchData.teamTwo) {
                setPlayer(team2Player1, this.playerOne)
                setPlayer(team2Player2, this.playerTwo)
            }

            // A seed is wrapped in brackets, so "3" becomes "[3]". A null or empty seed gives "",
            // which clears text left from a recycled row.
            team1Seed.text = matchData.teamOne.seed?.let {
                it.takeIf { it.isNotEmpty() }?.let { "[$it]" }
            } ?: ""
            team2Seed.text = matchData.teamTwo.seed?.let {
                it.takeIf { it.isNotEmpty() }?.let { "[$it]" }
            } ?: ""

            // INVISIBLE rather than GONE keeps the checkmark's space, so the player names line up
            // whether or not a team has won.
            team1Check.visibility = if (matchData.teamOne.isWinner) View.VISIBLE else View.INVISIBLE
            team2Check.visibility = if (matchData.teamTwo.isWinner) View.VISIBLE else View.INVISIBLE

            setScores(team1Scores, matchData.score.scoreSets, true)
            setScores(team2Scores, matchData.score.scoreSets, false)
            setFinalScores(matchData)
            // Headers for played sets are shown and the rest are hidden. For example, with 3 sets
            // headers 1–3 are VISIBLE and 4–5 are GONE.
            repeat(matchData.score.scoreSets.size) {
                sets[it].visibility = View.VISIBLE
            }
            repeat(sets.size - matchData.score.scoreSets.size) {
                sets[it + matchData.score.scoreSets.size].visibility = View.GONE
            }

            court_name.text = matchData.venue

            // The when covers all three states without an else. The same colour is used for the
            // status text and the timestamp, and the strip uses the matching tint background.
            val liveColor = when (matchData.state) {
                Game.GameState.PREVIEW -> card.style.getCardPrimaryTintTextColor(liveIndicatorText.context)
                Game.GameState.CURRENT -> card.style.getCardSecondaryTintTextColor(liveIndicatorText.context)
                Game.GameState.FINAL -> card.style.getCardTertiaryTintTextColor(liveIndicatorText.context)
            }

            liveIndicatorText.setTextColor(liveColor)
            gameTimestamp.setTextColor(liveColor)
            matchStatusStrip.setBackgroundColor(when (matchData.state) {
                Game.GameState.PREVIEW -> card.style.getCardPrimaryTintColor(liveIndicatorText.context)
                Game.GameState.CURRENT -> card.style.getCardSecondaryTintColor(liveIndicatorText.context)
                Game.GameState.FINAL -> card.style.getCardTertiaryTintColor(liveIndicatorText.context)
            })

            // If the timestamp cannot be parsed, the catch shows the raw matchDate and
            // timestampText instead of formatted values.
            try {
                val date = DateFormatter.parseIso8601(matchData.timestamp)

                gameTimestamp.text = when (matchData.state) {
                    Game.GameState.PREVIEW -> DateFormatter.formatDateCustom(date, "MMM dd")
                    Game.GameState.CURRENT -> DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER)
                    Game.GameState.FINAL -> DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER)
                }
                liveIndicatorText.text = when (matchData.state) {
                    // An upcoming match shows its timestampText followed by the start time with
                    // its time zone. Live and finished matches show the gameState text.
                    Game.GameState.PREVIEW -> "${matchData.timestampText} ${DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_TZ)}"
                    else -> matchData.gameState
                }
            } catch (e: ParseException) {
                Log.e("failed to parse", matchData.timestamp.toString())
                gameTimestamp.text = matchData.matchDate
                liveIndicatorText.text = when (matchData.state) {
                    Game.GameState.PREVIEW -> matchData.timestampText
                    else -> matchData.gameState
                }
                e.printStackTrace()
            }

            // The click action is only set when match centre is enabled. It opens the box view for
            // this match's game_id through the URL resolver.
            if (!matchData.disableMatchcentre) {
                setCardOnClickAction {
                    YCUrlResolver.get().resolveUrl(
                        YCUrl("yc://feature/GT_BOX?id=${matchData.game_id}"),
                        context
                    )
                }
            }
        }
    }

    /**
     * Applies one colour to the final scores, set scores, player names, set headers, court name
     * and seeds, on top of what the base class recolours.
     */
    override fun updateCardPrimaryTextColor(@ColorInt color: Int) {
        super.updateCardPrimaryTextColor(color)
        team1FinalScore.findViewById<TextView>(android.R.id.text1).setTextColor(color)
        team2FinalScore.findViewById<TextView>(android.R.id.text1).setTextColor(color)

        team1Scores.map { it.findViewById<TextView>(android.R.id.text1) }.forEach { it?.setTextColor(color) }
        team2Scores.map { it.findViewById<TextView>(android.R.id.text1) }.forEach { it?.setTextColor(color) }
        listOf(team1Player1, team1Player2, team2Player1, team2Player2).map {
            it.findViewById<TextView>(R.id.player_name)
        }.forEach { it.setTextColor(color) }
        sets.map { it.findViewById<TextView>(android.R.id.text1) }.forEach {
            it.setTextColor(color)
        }

        court_name.setTextColor(color)
        team1Seed.setTextColor(color)
        team2Seed.setTextColor(color)
    }

    /**
     * Both texts are always assigned, even when null, so old values are cleared. Both final score
     * cells and the spacer are hidden only when both scores are null or blank. If one team has a
     * score, all three are shown.
     */
    private fun setFinalScores(matchData: Game) {
        team1FinalScore.findViewById<TextView>(android.R.id.text1)
            .text = matchData.score.T1GameScore
        team2FinalScore.findViewById<TextView>(android.R.id.text1)
            .text = matchData.score.T2GameScore
        val visibility = if (
            matchData.score.T1GameScore
                .isNullOrBlank() && matchData.score.T2GameScore.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        team1FinalScore.visibility = visibility
        team2FinalScore.visibility = visibility
        finalScoreSpacer.visibility = visibility
    }

    /**
     * Sets beyond the number of cells are not shown. Cells beyond the number of sets are hidden,
     * and every shown cell gets its text and weight set again so no recycled value remains.
     */
    private fun setScores(scoreViews: List<View>, scores: List<TennisScoreSet>, isTeamOne: Boolean) {
        scoreViews.forEachIndexed { i, it ->
            if (i >= scores.size) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                val set = scores[i]
                // The text starts with this team's game count for the set. Tiebreak digits are
                // then added after it.
                val text = StringBuilder(if (isTeamOne) set.teamOne else set.teamTwo)

                // Append the tiebreak points as superscript digits
                (if (isTeamOne) set.teamOneTiebreak else set.teamTwoTiebreak)!!
                    .takeIf { it.isNotBlank() }?.also { tiebreak ->
                        val n = tiebreak.toInt()
                        // Digits are taken from the lowest one up, and each is inserted at len,
                        // the end of the base text. Each new digit therefore goes in front of the
                        // ones already added, which keeps the normal order. For example, games "7"
                        // with tiebreak "10": d=10 inserts ⁰ to give "7⁰", then d=1 inserts ¹ to
                        // give "7¹⁰". A tiebreak of "0" never enters the loop, and text that is
                        // not a number makes toInt throw NumberFormatException.
                        var d = n
                        val len = text.length

                        while (d > 0) {
                            text.insert(
                                len,
                                when (d % 10) {
                                    9 -> '\u2079'
                                    8 -> '\u2078'
                                    7 -> '\u2077'
                                    6 -> '\u2076'
                                    5 -> '\u2075'
                                    4 -> '\u2074'
                                    3 -> '\u00B3'
                                    2 -> '\u00B2'
                                    1 -> '\u00B9'
                                    0 -> '\u2070'
                                    else -> ' '
                                }
                            )
                            // Integer division drops the digit just written. The loop ends once
                            // every digit has been added.
                            d /= 10
                        }
                    }

                it.findViewById<TextView>(android.R.id.text1)
                    .apply {
                        this.text = text.toString()
                        // The team that won this set has its game count shown in bold, and the
                        // other team's count is shown in normal weight.
                        val isWinner = if (isTeamOne) set.teamOneWon else set.teamTwoWon
                        setTypeface(null, if (isWinner) Typeface.BOLD else Typeface.NORMAL)
                    }
            }
        }
    }

    /**
     * A null player hides the slot, for example the second-player slot of a singles match.
     * Otherwise the flag image URL is built from two string resources, the player's logoId and
     * ".png".
     */
    private fun setPlayer(view: ViewGroup, player: TennisPlayer?) {
        if (player == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE

        val context = cardView.context
        Picasso.get()
            .load(context.getString(R.string.aws_server_url) + context.getString(R.string.tennis_flags) + player.logoId + ".png")
            .into(view.findViewById<ImageView>(R.id.player_icon))

        view.findViewById<TextView?>(R.id.player_name)?.also {
            // The display name is preferred, and an empty one falls back to the full name.
            it.text = player.displayName?.takeIf { it.isNotEmpty() } ?: player.fullName
        }
    }
}
