/*
 * Each section becomes one horizontal row. On the left is a weighted fixed column of player cells.
 * On the right is a horizontal scroll view holding one column per stat, then a blank spacer
 * column. Every cell uses the same row layouts, so the player column and each stat column line up
 * row for row. Each player has a single click handler, kept by index in onRowClicks, and both his
 * name cell and all his stat cells call it. The caller fixes the style and the first stat column
 * at construction, then calls addTeam once per team.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.tablet.SortStat
import com.belravel.common.android.util.tablet.StatsGroup
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Draws a team's player stats tables (its PlayerStatSections) the way the F22 card shows them,
 * for that card and for the players tab of a game's screen (BoxPlayersFragment): per section, a
 * fixed column of the players under the heading, then their stat columns from startingColumnIndex
 * on, scrolling sideways; a tap on a player's row opens his click-through, else his screen.
 */
class PlayerStatSectionViews(private val context: Context, private val style: Style, private val startingColumnIndex: Int) {
    /**
     * This inflater is created once from the constructor's context and is used for every inflate
     * below.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /** Adds a row per section of the team to statsContainer; false, adding none, when the team has no stats. */
    fun addTeam(team: PlayerGameStats.Team?, statsContainer: ViewGroup): Boolean {
        // Only the first section's seasons are checked. A team whose first section has players
        // passes, and any later empty section is still drawn with just its header and spacer. A
        // null team, no sections, or an empty first section return false before anything is added.
        if (team == null || team.gameStats.size == 0 || team.gameStats[0].seasons.isEmpty()) {
            return false
        }

        // Rows are appended to statsContainer in section order, one per section.
        for (playerStatSection in team.gameStats) {
            // individual player stat container row
            val playerStatRow = LinearLayout(context)
            playerStatRow.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            playerStatRow.orientation = LinearLayout.HORIZONTAL

            // this is a player column and starts fixed
            val parent = playerStatRow
            // Inflated with a null root, so the XML root's layout params are dropped. They are
            // therefore set explicitly on the next lines.
            val playerInfoColumn = inflater.inflate(R.layout.card_stats_f22_column, null) as LinearLayout
            parent.apply {
                // Against the scroll view's weight of 2, this splits the row's width about 39% to
                // 61% (1.3/3.3 and 2/3.3).
                playerInfoColumn.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3F) // 1.3f less weight than the stats columns to prioritize stats
                // add the players column header
                playerInfoColumn.addView(getPlayerColumnHeaderView(playerStatSection.heading, style))
            }

            // Index i holds the handler for seasons[i]. All handlers are filled in the player loop
            // before any stat column is built, so the stat cells can look them up by the same
            // index.
            val onRowClicks: MutableList<(View) -> Unit> = mutableListOf()

            // add player info player name, position to player column
            for (i in 0 until playerStatSection.seasons.size) {
                val playerStats = playerStatSection.seasons[i]
                // The lambda captures this iteration's playerStats, so each handler opens its own
                // player. If the resolver's get() returns null, a click-through tap does nothing.
                onRowClicks.add {
                    if (playerStats.getCardData().getClickthroughURL().isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(playerStats.getCardData().getClickthroughURL(), context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, playerStats.id))
                    }
                }

                // positionLong is used when it is set. When it is null or empty, the short
                // position is used instead.
                val position = if (playerStats.positionLong.isNullOrEmpty()) playerStats.position else playerStats.positionLong
                val number = playerStats.number
                // The label is "#number position": number 23 with position F gives "#23 F".
                playerInfoColumn.addView(getPlayerInfoView(playerStats.name, "#$number $position", playerInfoColumn, style).also { view -> view.setOnClickListener { onRowClicks[i](view) } })
            }

            playerStatRow.addView(playerInfoColumn)
            // add player stats in a horizontal scroll view
            val playerStatsScrollableContainer = HorizontalScrollView(context)
            // Fill viewport stretches the stats content to at least the scroll view's width. With
            // only a few columns, the spacer's weight then takes up the leftover space.
            playerStatsScrollableContainer.isFillViewport = true
            playerStatsScrollableContainer.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2F)
            playerStatRow.addView(playerStatsScrollableContainer)

            val playerStatsContainer = LinearLayout(context)
            playerStatsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            playerStatsContainer.orientation = LinearLayout.HORIZONTAL
            playerStatsScrollableContainer.addView(playerStatsContainer)
            // Column headers come from the section's first StatsGroup of SortStats. The columns
            // run from startingColumnIndex up to that group's count: a start of 1 and a count of 8
            // give columns 1 to 7, and a start at or past the count gives none. With no groups,
            // only the spacer is added.
            if (playerStatSection.isNotEmpty()) {
                // add the remaining stats columns using the heading data from player stats columns
                for (columnHeaderIndex in startingColumnIndex until (playerStatSection[0] as StatsGroup).count) {
                    // Inflated against playerStatsContainer without attaching, so the XML layout
                    // params are kept. The column is added only after its cells are filled.
                    val playerStatColumn = inflater.inflate(R.layout.card_stats_f22_column, playerStatsContainer, false) as LinearLayout
                    // stat column header
                    playerStatColumn.addView(getStatsHeaderView((playerStatSection[0][columnHeaderIndex] as SortStat).value, style))

                    // stat data for each player
                    for (index in 0 until playerStatSection.seasons.size) {
                        // Each player's value is read from his first stats group at the header's
                        // index. Every player's group must therefore reach at least the header
                        // group's count.
                        val value = (playerStatSection.seasons[index][0][columnHeaderIndex] as SortStat).value
                        // Stat cells reuse the row's handler, so tapping any cell acts like
                        // tapping the player's name.
                        playerStatColumn.addView(getStatsDataView(value, playerInfoColumn, style).also { view -> view.setOnClickListener { onRowClicks[index](view) } })
                    }

                    playerStatsContainer.addView(playerStatColumn)
                }
            }

            // The spacer is added last, so it sits after the stat columns inside the scroll view.
            addEndSpacerColumn(playerStatsContainer, playerInfoColumn, playerStatSection)

            statsContainer.let {
                // The row is added to the caller's container only once it is fully built.
                statsContainer.addView(playerStatRow)
            }
        }
        // This is reached only after the first section has passed the check, even if later
        // sections had no players.
        return true
    }

    /**
     * The spacer has weight 1, so it takes the container's spare width. It holds a blank header
     * plus one blank cell per player, so its rows match the heights of the other columns.
     */
    private fun addEndSpacerColumn(headerParent: LinearLayout, bodyParent: LinearLayout, statSection: PlayerStatSection) {
        val spacerColumn = inflater.inflate(R.layout.card_stats_f22_column, headerParent, false) as LinearLayout
        (spacerColumn.layoutParams as? LinearLayout.LayoutParams)?.apply {
            weight = 1F
        }
        spacerColumn.addView(getStatsHeaderView("", style))
        statSection.seasons.forEach { _ ->
            spacerColumn.addView(getStatsDataView("", spacerColumn, style))
        }
        headerParent.addView(spacerColumn)
    }


    /**
     * Builds a cell of the fixed column: the name in the primary text colour above the label in
     * the secondary colour.
     */
    private fun getPlayerInfoView(player: String, playerPos: String, teamsInfoColumn: ViewGroup, style: Style): LinearLayout {
        val playerInfoView = inflater.inflate(R.layout.card_stats_f22_row_heading, teamsInfoColumn, false) as LinearLayout
        val playerName = playerInfoView.findViewById<FontTextView>(R.id.card_stats_f22_row_heading_player_name) as FontTextView
        val playerInfo = playerInfoView.findViewById<FontTextView>(R.id.card_stats_f22_row_heading_player_position) as FontTextView

        playerName.text = player
        playerName.setTextColor(style.getCardPrimaryTextColor(context))
        playerInfo.text = playerPos
        playerInfo.setTextColor(style.getCardSecondaryTextColor(context))

        return playerInfoView
    }

    /**
     * Builds the player column header: bold 12 sp left-aligned text on the tint colour. It uses
     * the same padding and size as the stat headers so the header row lines up.
     */
    private fun getPlayerColumnHeaderView(statName: String, style: Style): LinearLayout {
        val columnHeaderView = LinearLayout(context)
        columnHeaderView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        columnHeaderView.setPadding(UiUtils.dpToPixels(16), UiUtils.dpToPixels(10), UiUtils.dpToPixels(16), UiUtils.dpToPixels(10))
        columnHeaderView.orientation = LinearLayout.HORIZONTAL
        columnHeaderView.setBackgroundColor(style.getCardPrimaryTintColor(context))

        val columnHeaderTextView = FontTextView(context)
        columnHeaderTextView.setTextColor(style.getCardPrimaryTintTextColor(context))
        columnHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        columnHeaderTextView.text = statName
        columnHeaderTextView.setTypeface(Typeface.DEFAULT_BOLD)
        columnHeaderTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { p ->
                    p.gravity = Gravity.CENTER_VERTICAL
        }

        columnHeaderView.addView(columnHeaderTextView)

        return columnHeaderView
    }

    /**
     * Builds a stat column header, centred horizontally through both the child gravity and the
     * text alignment.
     */
    private fun getStatsHeaderView(header: String, style: Style): LinearLayout {
        val mainColumnHeaderView = LinearLayout(context)
        mainColumnHeaderView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mainColumnHeaderView.setPadding(UiUtils.dpToPixels(16), UiUtils.dpToPixels(10), UiUtils.dpToPixels(16), UiUtils.dpToPixels(10))
        mainColumnHeaderView.orientation = LinearLayout.VERTICAL
        mainColumnHeaderView.setBackgroundColor(style.getCardPrimaryTintColor(context))

        val statHeaderTextView = FontTextView(context)
        statHeaderTextView.text = header
        statHeaderTextView.setTextColor(style.getCardPrimaryTintTextColor(context))
        statHeaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        statHeaderTextView.setTypeface(Typeface.DEFAULT_BOLD)
        statHeaderTextView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { p ->
            p.gravity = Gravity.CENTER_HORIZONTAL
        }

        statHeaderTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        mainColumnHeaderView.addView(statHeaderTextView)

        return mainColumnHeaderView
    }

    /**
     * teamsInfoColumn only serves to build the cell's layout params. The cell is not attached
     * here; the caller adds it.
     */
    private fun getStatsDataView(statValue: String, teamsInfoColumn: ViewGroup, style: Style): LinearLayout {
        val statDataView = inflater.inflate(R.layout.card_stats_f22_row_data, teamsInfoColumn, false) as LinearLayout
        val statValueView = statDataView.findViewById<FontTextView>(R.id.card_stats_f22_row_player_stat)
        statValueView.text = statValue
        statValueView.setTextColor(style.getCardPrimaryTextColor(context))

        return statDataView
    }
}
