package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.tablet.SortStat
import com.belravel.common.android.util.tablet.StatsGroup
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.data.PlayerGameStats.SelectedTeam
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * ViewHolder for the F22 player stats card with a home/away team toggle.
 */
class CardStatsF22ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, viewHolderCache: ViewHolderCacheProvider?) : BaseViewHolder(itemView) {

    private val teamSelectorContainer: ViewGroup
    private val homeStatsContainer: ViewGroup
    private val awayStatsContainer: ViewGroup
    private val homeTeamSelector: TextView
    private val awayTeamSelector: TextView

    private val teamSelectorToggleCache: MutableMap<Int, Int>

    init {
        // The toggle cache is required. Without it the selected team cannot survive recycling, so
        // construction fails instead of running without it.
        this.teamSelectorToggleCache = viewHolderCache?.getF22teamSelectionCache()
            ?: throw IllegalArgumentException("Must provide team toggle cache")

        teamSelectorContainer = itemView.findViewById(R.id.card_stats_f22_team_selector_container)
        // When this flag is set, the home fields bind to the views with away IDs and the away
        // fields to the views with home IDs. All later code addresses a team through these fields
        // and never through layout IDs.
        if (Config.useHomeTeamOnLeft) {
            homeStatsContainer = itemView.findViewById(R.id.card_away_team_stats_container)
            awayStatsContainer = itemView.findViewById(R.id.card_home_team_stats_container)
            homeTeamSelector = itemView.findViewById(R.id.card_stats_f22_away_team_selector)
            awayTeamSelector = itemView.findViewById(R.id.card_stats_f22_home_team_selector)
        } else {
            homeStatsContainer = itemView.findViewById(R.id.card_home_team_stats_container)
            awayStatsContainer = itemView.findViewById(R.id.card_away_team_stats_container)
            homeTeamSelector = itemView.findViewById(R.id.card_stats_f22_home_team_selector)
            awayTeamSelector = itemView.findViewById(R.id.card_stats_f22_away_team_selector)
        }
    }

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // With no stats item yet, the loader is asked to fetch data for this position and nothing
        // else is bound. If the loader is null, the card stays as it is.
        if (Card.getPlayerGameStatsItem(card) == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
        } else {
            Card.getPlayerGameStatsItem(card)?.let {
                bindStatsCard(it, card)
            }
        }
    }

    fun bindStatsCard(playerGameStats: PlayerGameStats, card: ShadowCard) {
        teamSelectorContainer.background = GradientDrawable().getStyledRectangleDrawable(card.style.getCardSecondaryTintColor(context), card.style.getCardSecondaryTintColor(context), 2, 6)

        // Visibility changes only when the key is present. Otherwise a recycled view keeps
        // whatever state the previous card left. toBoolean() is true only for "true", ignoring
        // case.
        if (card.additionalCardData.containsKey("hideToggle")) {
            if (card.additionalCardData["hideToggle"]!!.toBoolean()) {
                teamSelectorContainer.hide()
            } else {
                teamSelectorContainer.show()
            }
        }

        with(card) {
            // The game id is added to the analytics minor type so each game's card is reported
            // separately.
            overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter().buildAnalyticsTypeMinor(contentType, analyticsId, carouselPosition, playerGameStats.gameId))
        }
        with(playerGameStats) {
            handleTeamSelection(card.style)

            // A cached choice for this adapter position wins over the feed's default team.
            // showSelectedTeamStats writes its choice back, so after the first bind the feed
            // default is ignored for this position.
            if (teamSelectorToggleCache.containsKey(bindingAdapterPosition)) {
                showSelectedTeamStats(PlayerGameStats.SelectedTeam.intToType(teamSelectorToggleCache[bindingAdapterPosition]!!), card.style)
            } else {
                showSelectedTeamStats(selectedTeam, card.style)
            }

            // choose team stats - boxscore like implementation
            homeTeamSelector.text = this.homeTeam.name
            awayTeamSelector.text = this.awayTeam.name

            // Recycled views still hold the previous card's rows, so both containers are cleared
            // first. This must run before populateStatsViews, because the no-stats indicator is
            // added into these same containers.
            awayStatsContainer.removeAllViews()
            homeStatsContainer.removeAllViews()

            populateStatsViews(awayTeam, awayStatsContainer, card, false, playerGameStats.unavailableText)
            populateStatsViews(homeTeam, homeStatsContainer, card, true, playerGameStats.unavailableText)
        }
    }

    private fun populateStatsViews(team: PlayerGameStats.Team?, statsContainer: ViewGroup, card: ShadowCard, isHome: Boolean, unavailableText: String) {
        // team stats sections
        if (team == null || team.gameStats.size == 0 || team.gameStats[0].seasons.isEmpty()) {
            showNoStatsIndicator(isHome, unavailableText, card.style)
            return
        }

        for (playerStatSection in team.gameStats) {
            // individual player stat container row
            val playerStatRow = LinearLayout(context)
            playerStatRow.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            playerStatRow.orientation = LinearLayout.HORIZONTAL

            // this is a player column and starts fixed
            val parent = playerStatRow
            // Inflating with a null parent drops the layout's root params, so they are set
            // explicitly below.
            val playerInfoColumn = inflater.inflate(R.layout.card_stats_f22_column, null) as LinearLayout
            parent.apply {
                // The player column takes 1.3 of 3.3 weight units, about 39% of the row. The stats
                // scroll view takes 2 of 3.3, about 61%.
                playerInfoColumn.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3F) // 1.3f less weight than the stats columns to prioritize stats
                // add the players column header
                playerInfoColumn.addView(getPlayerColumnHeaderView(playerStatSection.heading, card.style))
            }

            val onRowClicks: MutableList<(View) -> Unit> = mutableListOf()

            // add player info player name, position to player column
            for (i in 0 until playerStatSection.seasons.size) {
                val playerStats = playerStatSection.seasons[i]
                // The lambda at index i is shared by the name cell and every stat cell of that
                // row. A tap anywhere on the row therefore goes to the same place: the
                // clickthrough URL if one is set, otherwise the player's screen by id.
                onRowClicks.add {
                    if (playerStats.getCardData().getClickthroughURL().isNotBlank()) {
                        YCUrlResolver.get()?.resolveUrl(playerStats.getCardData().getClickthroughURL(), context)
                    } else {
                        context.startActivity(PlayerActivity.getIntent(context, playerStats.id))
                    }
                }

                // positionLong is preferred when it is non-empty. For example, number 7 with an
                // empty positionLong and position "G" gives "#7 G".
                val position = if (playerStats.positionLong.isNullOrEmpty()) playerStats.position else playerStats.positionLong
                val number = playerStats.number
                playerInfoColumn.addView(getPlayerInfoView(playerStats.name, "#$number $position", playerInfoColumn, card.style).also { view -> view.setOnClickListener { onRowClicks[i](view) } })
            }

            playerStatRow.addView(playerInfoColumn)
            // add player stats in a horizontal scroll view
            val playerStatsScrollableContainer = HorizontalScrollView(context)
            // fillViewport stretches the stats row to the scroll view's width when its columns are
            // narrower than that.
            playerStatsScrollableContainer.isFillViewport = true
            playerStatsScrollableContainer.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2F)
            playerStatRow.addView(playerStatsScrollableContainer)

            val playerStatsContainer = LinearLayout(context)
            playerStatsContainer.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            playerStatsContainer.orientation = LinearLayout.HORIZONTAL
            playerStatsScrollableContainer.addView(playerStatsContainer)
            if (playerStatSection.isNotEmpty()) {
                // add the remaining stats columns using the heading data from player stats columns
                for (columnHeaderIndex in card.startingColumnIndex until (playerStatSection[0] as StatsGroup).count) {
                    val playerStatColumn = inflater.inflate(R.layout.card_stats_f22_column, playerStatsContainer, false) as LinearLayout
                    // stat column header
                    playerStatColumn.addView(getStatsHeaderView((playerStatSection[0][columnHeaderIndex] as SortStat).value, card.style))

                    // stat data for each player
                    for (index in 0 until playerStatSection.seasons.size) {
                        val value = (playerStatSection.seasons[index][0][columnHeaderIndex] as SortStat).value
                        playerStatColumn.addView(getStatsDataView(value, playerInfoColumn, card.style).also { view -> view.setOnClickListener { onRowClicks[index](view) } })
                    }

                    playerStatsContainer.addView(playerStatColumn)
                }
            }

            addEndSpacerColumn(playerStatsContainer, playerInfoColumn, card, playerStatSection)

            statsContainer.let {
                statsContainer.addView(playerStatRow)
            }
        }
    }

    /**
     * This adds a blank last column with weight 1. It takes up any width left over after
     * fillViewport, so the header background runs to the edge. It has one header cell plus one
     * empty cell per player, so its rows line up with the real columns.
     */
    private fun addEndSpacerColumn(headerParent: LinearLayout, bodyParent: LinearLayout, card: ShadowCard, statSection: PlayerStatSection) {
        val spacerColumn = inflater.inflate(R.layout.card_stats_f22_column, headerParent, false) as LinearLayout
        (spacerColumn.layoutParams as? LinearLayout.LayoutParams)?.apply {
            weight = 1F
        }
        spacerColumn.addView(getStatsHeaderView("", card.style))
        statSection.seasons.forEach { _ ->
            spacerColumn.addView(getStatsDataView("", spacerColumn, card.style))
        }
        headerParent.addView(spacerColumn)
    }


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
     * teamsInfoColumn is used only to build LinearLayout params during inflation. The caller
     * attaches the view to its real column.
     */
    private fun getStatsDataView(statValue: String, teamsInfoColumn: ViewGroup, style: Style): LinearLayout {
        val statDataView = inflater.inflate(R.layout.card_stats_f22_row_data, teamsInfoColumn, false) as LinearLayout
        val statValueView = statDataView.findViewById<FontTextView>(R.id.card_stats_f22_row_player_stat)
        statValueView.text = statValue
        statValueView.setTextColor(style.getCardPrimaryTextColor(context))

        return statDataView
    }

    /**
     * The listeners capture the style from this bind. They are set again on every bind so a
     * recycled view uses the current card's style.
     */
    private fun handleTeamSelection(style: Style) {
        homeTeamSelector.setOnClickListener {
            awayStatsContainer.hide()
            homeStatsContainer.show()
            updateSelectorBackground(style, true)
            // Cache values are 1 for home and 0 for away. They must match what
            // SelectedTeam.intToType reads back in bindStatsCard. bindingAdapterPosition is read
            // when the click happens, not when the listener is set.
            teamSelectorToggleCache.put(bindingAdapterPosition, 1)
        }

        awayTeamSelector.setOnClickListener {
            homeStatsContainer.hide()
            awayStatsContainer.show()
            updateSelectorBackground(style, false)
            teamSelectorToggleCache.put(bindingAdapterPosition,0)
        }
    }

    private fun showSelectedTeamStats(defaultTeam: SelectedTeam, style: Style) {
        when (defaultTeam) {
            SelectedTeam.H -> {
                homeStatsContainer.show()
                awayStatsContainer.hide()
                updateSelectorBackground(style, true)
                teamSelectorToggleCache.put(bindingAdapterPosition, 1)
            }
            SelectedTeam.A -> {
                awayStatsContainer.show()
                homeStatsContainer.hide()
                updateSelectorBackground(style, false)
                teamSelectorToggleCache.put(bindingAdapterPosition,0)
            }
        }
    }

    /**
     * The selected tab is filled with the primary tint and the other is transparent. Both keep the
     * secondary tint outline.
     */
    private fun updateSelectorBackground(style: Style, isHomeSelected: Boolean) {
        if (isHomeSelected) {
            homeTeamSelector.background = GradientDrawable().getStyledRectangleDrawable(style.getCardPrimaryTintColor(context), style.getCardSecondaryTintColor(context), 2, 6)
            awayTeamSelector.background = GradientDrawable().getStyledRectangleDrawable(Color.TRANSPARENT, style.getCardSecondaryTintColor(context), 2, 6)
            homeTeamSelector.setTextColor(style.getCardPrimaryTintTextColor(context))
            awayTeamSelector.setTextColor(style.getCardSecondaryTintTextColor(context))
        } else {
            awayTeamSelector.background = GradientDrawable().getStyledRectangleDrawable(style.getCardPrimaryTintColor(context), style.getCardSecondaryTintColor(context), 2, 6)
            homeTeamSelector.background = GradientDrawable().getStyledRectangleDrawable(Color.TRANSPARENT, style.getCardSecondaryTintColor(context), 2, 6)
            homeTeamSelector.setTextColor(style.getCardSecondaryTintTextColor(context))
            awayTeamSelector.setTextColor(style.getCardPrimaryTintTextColor(context))
        }
    }

    /**
     * The indicator goes into the home or away field chosen by isHomeTeam, not into the container
     * passed to populateStatsViews.
     */
    private fun showNoStatsIndicator(isHomeTeam: Boolean, text: String, style: Style) {
        val noStatsIndicatorView = FontTextView(context)
        noStatsIndicatorView.text = text
        noStatsIndicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        noStatsIndicatorView.setPadding(UiUtils.dpToPixels(16), UiUtils.dpToPixels(8), UiUtils.dpToPixels(16), UiUtils.dpToPixels(24))
        noStatsIndicatorView.setTextColor(style.getCardPrimaryTextColor(context))
        noStatsIndicatorView.setTypeface(Typeface.DEFAULT_BOLD)
        noStatsIndicatorView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { p ->
            p.gravity = Gravity.CENTER_HORIZONTAL
        }

        noStatsIndicatorView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        if (isHomeTeam) {
            homeStatsContainer.addView(noStatsIndicatorView)
        } else {
            awayStatsContainer.addView(noStatsIndicatorView)
        }
    }
}
