/*
 * Renders a player stats card for two teams, with a two-button toggle that shows one team's stats
 * container at a time. bind either asks the loader for data or goes through bindStatsCard, which
 * styles the selector, wires the click listeners, restores the selected team and rebuilds both
 * containers. The chosen team is stored per adapter position in a map that comes from the cache
 * provider, so the choice outlives view recycling. Config.useHomeTeamOnLeft decides which layout
 * views back the home and away fields.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.PlayerGameStats
import com.belravel.nba.mobile.home.data.PlayerGameStats.SelectedTeam
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.util.config.Config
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

    /**
     * Maps an adapter position to the selected team: 1 for home and 0 for away. Every selection
     * path writes to it, both clicks and showSelectedTeamStats.
     */
    private val teamSelectorToggleCache: MutableMap<Int, Int>

    init {
        // Construction fails if the provider is null or gives no map, so every instance has a
        // cache to write to.
        this.teamSelectorToggleCache = viewHolderCache?.getF22teamSelectionCache()
            ?: throw IllegalArgumentException("Must provide team toggle cache")

        teamSelectorContainer = itemView.findViewById(R.id.card_stats_f22_team_selector_container)
        // When the flag is true, the home fields point at the views with away ids and the reverse,
        // so the home team renders in the other slot of the layout.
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

        // If the card has no stats yet, the loader is asked to fetch them for this position. If
        // loader is null, nothing further is drawn for this bind.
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

        // Visibility changes only when the key is present; otherwise the container keeps whatever
        // state an earlier bind left on this recycled view. toBoolean hides the container only for
        // "true", ignoring case.
        if (card.additionalCardData.containsKey("hideToggle")) {
            if (card.additionalCardData["hideToggle"]!!.toBoolean()) {
                teamSelectorContainer.hide()
            } else {
                teamSelectorContainer.show()
            }
        }

        with(card) {
            // Rebuilds the card's minor analytics type with this game's id so events carry the
            // game.
            overrideAnalyticsTypeMinor(cardView.getRedesignAnalyticsReporter().buildAnalyticsTypeMinor(contentType, analyticsId, carouselPosition, playerGameStats.gameId))
        }
        with(playerGameStats) {
            // Listeners are reattached on every bind so they capture the current style.
            // bindingAdapterPosition is read when the click happens, not when the listener is set.
            handleTeamSelection(card.style)

            // A choice stored for this position wins over the data's selectedTeam. For example, a
            // tap on away at position 3 stores 0, and a later rebind at position 3 restores that
            // value through intToType.
            if (teamSelectorToggleCache.containsKey(bindingAdapterPosition)) {
                showSelectedTeamStats(PlayerGameStats.SelectedTeam.intToType(teamSelectorToggleCache[bindingAdapterPosition]!!), card.style)
            } else {
                // showSelectedTeamStats also writes the default into the cache, so later binds at
                // this position take the cached branch.
                showSelectedTeamStats(selectedTeam, card.style)
            }

            // choose team stats - boxscore like implementation
            homeTeamSelector.text = this.homeTeam.name
            awayTeamSelector.text = this.awayTeam.name

            // Both containers are cleared first because a recycled holder still holds the rows and
            // any no-stats text from its previous card.
            awayStatsContainer.removeAllViews()
            homeStatsContainer.removeAllViews()

            // Both teams are populated, including the hidden one, so the toggle only has to swap
            // visibility.
            populateStatsViews(awayTeam, awayStatsContainer, card, false, playerGameStats.unavailableText)
            populateStatsViews(homeTeam, homeStatsContainer, card, true, playerGameStats.unavailableText)
        }
    }

    /**
     * addTeam returning false, for example when team is null or has no sections, appends the
     * unavailable text to this container instead.
     */
    private fun populateStatsViews(team: PlayerGameStats.Team?, statsContainer: ViewGroup, card: ShadowCard, isHome: Boolean, unavailableText: String) {
        // team stats sections
        if (!PlayerStatSectionViews(context, card.style, card.startingColumnIndex).addTeam(team, statsContainer)) {
            showNoStatsIndicator(isHome, unavailableText, card.style)
        }
    }

    private fun handleTeamSelection(style: Style) {
        homeTeamSelector.setOnClickListener {
            awayStatsContainer.hide()
            homeStatsContainer.show()
            // Selector colours follow the container that is now visible.
            updateSelectorBackground(style, true)
            teamSelectorToggleCache.put(bindingAdapterPosition, 1)
        }

        awayTeamSelector.setOnClickListener {
            homeStatsContainer.hide()
            awayStatsContainer.show()
            updateSelectorBackground(style, false)
            teamSelectorToggleCache.put(bindingAdapterPosition,0)
        }
    }

    /**
     * Shows one container, hides the other, recolours the selectors and records the choice, the
     * same as the matching click handler.
     */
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
     * The selected button gets the primary tint fill and primary tint text, and the other gets a
     * transparent fill and secondary tint text. Both keep the secondary tint stroke, so only the
     * fill and text colour mark the choice.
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

    private fun showNoStatsIndicator(isHomeTeam: Boolean, text: String, style: Style) {
        // The indicator is built in code: 16sp bold text, 16/8/16/24 dp padding, centred
        // horizontally.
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

        // It is appended to the container for its own team, so it shows only while that team is
        // selected.
        if (isHomeTeam) {
            homeStatsContainer.addView(noStatsIndicatorView)
        } else {
            awayStatsContainer.addView(noStatsIndicatorView)
        }
    }
}
