/*
 * Renders a card that lists every team of one division, with one inflated row per team showing
 * games played, conference record and points. bind applies the card style first. It then either
 * asks the optional loader to fetch team data for this adapter position or, when the card already
 * carries that data, builds the rows. Row backgrounds alternate between two style colors, and each
 * team logo is requested in the light or dark variant that suits its own row. The footer
 * click-through opens the card's buttonUrl when one is set, otherwise the standings filter screen.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.standings.StandingsFilterActivity
import com.belravel.nba.mobile.statistics.team.data.TeamData
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardStandingsF14HViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {
    private val standingsContainer = itemView.findViewById<ViewGroup>(R.id.card_standings_container)
    private val clickThroughLabel = itemView.findViewById<FontTextView>(R.id.card_standings_click_through_label)
    private val clickThroughContainer = itemView.findViewById<ViewGroup>(R.id.card_standings_click_through)
    private val clickThroughIcon = itemView.findViewById<ImageView>(R.id.card_standings_click_through_icon)
    private val sponsorContainer = itemView.findViewById<ViewGroup>(R.id.card_sponsor_container)
    private val sponsorLogo = itemView.findViewById<ImageView>(R.id.card_sponsor_image)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // Data is requested only when the card has no team stats and a loader exists. With stats
        // present, the rows are built at once; with neither, only the styling is applied.
        if(Card.getTeamStatsItem(card) == null && loader != null) {
            loader.loadDataFor(card, adapterPosition)
        } else {
            Card.getTeamStatsItem(card)?.let {
                bindTeamStatsData(it, card)
            }
        }
    }

    private fun bindTeamStatsData(teamData: TeamData, card: ShadowCard) {
        with(sponsorLogo) {
            // The URL is trimmed before the check, so a whitespace-only sponsor URL hides the
            // sponsor strip instead of being loaded.
            if (card.style.sponsorLogoUrl.trim().isNotEmpty()) {
                Glide.with(context).load(card.style.sponsorLogoUrl.trim()).into(this)
                sponsorContainer.show()
            } else {
                sponsorContainer.hide()
            }
        }

        // The analytics minor type is rebuilt on each bind from the card fields plus the bound
        // team id.
        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, teamData.id)
                .let(::overrideAnalyticsTypeMinor)

        // Holders are reused, so the old rows are cleared first; without this, a rebind would
        // append a second set of rows after the first.
        standingsContainer.removeAllViews()

        if (teamData.division.teams.isNotEmpty()) {
            teamData.division.teams.forEachIndexed { index, team ->

                val teamLayout  = inflater.inflate(R.layout.card_standings_team_info_layout, container, false) as ConstraintLayout
                // Each row is inflated unattached and added to the container only once all its
                // views are filled in.
                with(teamLayout) {
                    val logo = findViewById<ImageView>(R.id.team_logo)
                    val city = findViewById<TextView>(R.id.team_city_state_name)
                    val mascot = findViewById<TextView>(R.id.team_mascot_name)
                    val recordOverall = findViewById<TextView>(R.id.team_div_record)
                    val recordDiv = findViewById<TextView>(R.id.team_conf_record)
                    val rankValue = findViewById<TextView>(R.id.team_PCT_value)
                    val rankLabel = findViewById<TextView>(R.id.team_PCT_label)
                    val separator = findViewById<View>(R.id.team_separator)

                    //City Label
                    if (!TextUtils.isEmpty(team.city)) {
                        city.text = team.city
                        city.setTextColor(card.style.getCardPrimaryTextColor(this@CardStandingsF14HViewHolder.context))
                        city.show()
                    } else {
                        city.hide()
                    }

                    mascot.text = team.mascot
                    mascot.setTextColor(card.style.getCardPrimaryTextColor(this@CardStandingsF14HViewHolder.context))

                    // The record and percentage view ids are reused for other stats here: this
                    // view shows games played (12 becomes "12 GP"), the next shows the conference
                    // record, and the value/label pair shows points.
                    recordOverall.text = "${team.gpStat} GP"
                    recordOverall.setTextColor(card.style.getCardSecondaryTextColor(this@CardStandingsF14HViewHolder.context))

                    recordDiv.text = team.confRecord
                    recordDiv.setTextColor(card.style.getCardPrimaryTextColor(this@CardStandingsF14HViewHolder.context))

                    rankValue.text = team.ptsStat
                    rankValue.setTextColor(card.style.getCardPrimaryTextColor(this@CardStandingsF14HViewHolder.context))

                    rankLabel.text = "PTS"
                    rankLabel.setTextColor(card.style.getCardSecondaryTextColor(this@CardStandingsF14HViewHolder.context))

                    separator.setBackgroundColor(card.style.getCardSecondaryTintColor(this@CardStandingsF14HViewHolder.context))

                    // Odd rows take the primary tint and even rows take the card background, so
                    // index 0 gets the background, 1 the tint and 2 the background again. The
                    // lightness of the chosen color is kept to pick the logo.
                    val isLight = if(index % 2 != 0) {
                        setBackgroundColor(card.style.getCardPrimaryTintColor(this@CardStandingsF14HViewHolder.context))
                        UiUtils.isLightBackground(card.style.getCardPrimaryTintColor(this@CardStandingsF14HViewHolder.context))
                    } else {
                        setBackgroundColor(card.style.getCardBGColor(this@CardStandingsF14HViewHolder.context))
                        UiUtils.isLightBackground(card.style.getCardBGColor(this@CardStandingsF14HViewHolder.context))
                    }
                    // A light row gets the LIGHT logo variant and a dark row gets the DARK one, so
                    // each logo contrasts with its own row rather than with the card as a whole.
                    val logoUrl = LogoFactory.logoUrl(team.triCode, if(isLight) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
                    logoUrl?.let {it ->
                        if(it.isNotBlank()) {
                            Glide.with(this@CardStandingsF14HViewHolder.context).load(it.trim()).into(logo)
                        }
                    }

                }

                standingsContainer.addView(teamLayout)
            }
        }

        // The label changes only for a non-blank buttonlabel; otherwise the view keeps its
        // existing text, which on a reused holder may be an earlier card's.
        if (card.additionalCardData.containsKey("buttonlabel") && !(card.additionalCardData["buttonlabel"] as String?).isNullOrBlank()) {
            clickThroughLabel.setText(card.additionalCardData["buttonlabel"] as CharSequence?)
        }
        // The listener is replaced on every bind so the click reads the current card. An absent or
        // blank buttonUrl falls back to the standings filter activity.
        clickThroughContainer.setOnClickListener{
            if(card.additionalCardData.containsKey("buttonUrl") && !(card.additionalCardData["buttonUrl"] as String?).isNullOrBlank()) {
                YCUrlResolver.get().resolveUrl(YCUrl(card.additionalCardData["buttonUrl"] as String), it.context)
            }else {
                context.startActivity(Intent(context, StandingsFilterActivity::class.java))
            }
        }
    }

    override fun updateCardTertiaryTintColor(color: Int) {
        sponsorContainer.setBackgroundColor(color)
    }

    /**
     * The tertiary text color applies to both the click-through label and the icon tint.
     */
    override fun updateCardTertiaryTextColor(color: Int) {
        clickThroughLabel.setTextColor(color)
        clickThroughIcon.setColorFilter(color)
    }
}
