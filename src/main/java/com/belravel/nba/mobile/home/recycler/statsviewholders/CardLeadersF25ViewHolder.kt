/*
 * Binds a game-leaders stats card by taking the box score from the card, drawing both team logos
 * and names, and building one row per leader category with each team's leader photo, name, stat
 * line and tap action. Config.useHomeTeamOnLeft decides which side home and away occupy, and the
 * logos, names and leader rows all follow that same choice. bind only reaches bindStatsCard when
 * the card yields game stats. The rows container is cleared and refilled on every bind, so a
 * recycled holder never shows rows from an earlier card. Colors for separators and leader text
 * come from card.style.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.ui.ImageViewCircleTransformer
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardLeadersF25ViewHolder(itemView: View, loader: RecyclerViewDataLoader?): BaseStatsViewHolder(itemView, loader) {

    /**
     * Team views are named by screen position, not by team, and which team fills each depends on
     * Config.useHomeTeamOnLeft.
     */
    private val leftTeamName: FontTextView = itemView.findViewById(R.id.card_leaders_away_team_name)
    private val rightTeamName: FontTextView = itemView.findViewById(R.id.card_leaders_home_team_name)

    private val leftTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_away_team_logo)
    private val rightTeamLogo: ImageView = itemView.findViewById(R.id.card_leaders_home_team_logo)
    /**
     * Holds one inflated row per entry in boxScoreData.leaders, rebuilt on each bind.
     */
    private val leadersContainer: ViewGroup = itemView.findViewById(R.id.card_leaders_container)

    /**
     * The base binding runs first. When getGameStatsItem returns null, none of this card's team or
     * leader views are touched.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)
        Card.getGameStatsItem(card)?.let { bindStatsCard(it, card) }
    }

    fun bindStatsCard(boxScoreData: BoxScoreData, card: ShadowCard) {

        // Including gameId in the minor analytics type keeps tracking distinct per game.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, boxScoreData.gameId))

        // An empty leadersTitle leaves cardStatTitle with its current text instead of blanking it.
        if (boxScoreData.leadersTitle.isNotEmpty())
            cardStatTitle.setText(boxScoreData.leadersTitle)

        // Uses logoId when it is non-empty and otherwise falls back to triCode. For example, a
        // logoId of "" gives the triCode. TextUtils.isEmpty treats null the same as "".
        val homeTeamTriCode = if(!TextUtils.isEmpty(boxScoreData.homeTeam.logoId)) boxScoreData.homeTeam.logoId else boxScoreData.homeTeam.triCode
        val awayTeamTriCode = if(!TextUtils.isEmpty(boxScoreData.awayTeam.logoId)) boxScoreData.awayTeam.logoId else boxScoreData.awayTeam.triCode
        // The logo variant is chosen from the card background so the logo contrasts with it: a
        // light background requests the LIGHT variant, otherwise DARK.
        val isLightBackground = UiUtils.isLightBackground(card.style.getCardBGColor(context))

        val homeTeamSecondaryLogoURL = LogoFactory.logoUrl(homeTeamTriCode, if(isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)
        val awayTeamSecondaryLogoURL = LogoFactory.logoUrl(awayTeamTriCode, if(isLightBackground) LogoFactory.BackgroundType.LIGHT else LogoFactory.BackgroundType.DARK)

        // A null or blank URL skips the load, so that ImageView keeps whatever image it already
        // had. URLs are trimmed before loading.
        if (homeTeamSecondaryLogoURL != null && !homeTeamSecondaryLogoURL.isBlank())
            Picasso.get()
                    .load(homeTeamSecondaryLogoURL.trim())
                    .noPlaceholder()
                    .into(if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo)
        if (awayTeamSecondaryLogoURL != null && !awayTeamSecondaryLogoURL.isBlank())
            Picasso.get()
                    .load(awayTeamSecondaryLogoURL.trim())
                    .noPlaceholder()
                    .into(if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo)

        // Names mirror the logo placement so each name sits beside its own team's logo.
        if (Config.useHomeTeamOnLeft) {
            rightTeamName.text = boxScoreData.awayTeam.name
            leftTeamName.text = boxScoreData.homeTeam.name
        } else {
            rightTeamName.text = boxScoreData.homeTeam.name
            leftTeamName.text = boxScoreData.awayTeam.name
        }

        // Clearing first stops rows from piling up when the same holder is bound again.
        leadersContainer.removeAllViews()
        for (singleStat in boxScoreData.leaders) {
            // Inflating with attachToRoot false gives the row the container's layout params, and
            // the row is added only after it is fully set up.
            val leader = inflater.inflate(R.layout.card_leaders_f25_leaders_layout, leadersContainer, false) as LinearLayout
            val statTitle = leader.findViewById<FontTextView>(R.id.card_leaders_stat_title)
            leader.findViewById<View>(R.id.card_leaders_vertical_separator).setBackgroundColor(card.style.getCardBorderColor(context))

            val awayTeamLeaderContainer = leader.findViewById<ViewGroup>(R.id.card_leaders_away_leader_container)
            val awayTeamLeaderImage = leader.findViewById<ImageView>(R.id.card_leaders_away_team_leader_image)
            val awayTeamLeaderName = leader.findViewById<FontTextView>(R.id.card_leaders_away_team_leader_name)
            val awayTeamLeaderStat1 = leader.findViewById<FontTextView>(R.id.card_leaders_away_team_leader_stat1)
            val awayTeamLeaderStat2 = leader.findViewById<FontTextView>(R.id.card_leaders_away_team_leader_stat2)
            val leaderSeparator = leader.findViewById<View>(R.id.card_leaders_leader_separator)
            val homeTeamLeaderContainer = leader.findViewById<ViewGroup>(R.id.card_leaders_home_leader_container)
            val homeTeamLeaderImage = leader.findViewById<ImageView>(R.id.card_leaders_home_team_leader_image)
            val homeTeamLeaderName = leader.findViewById<FontTextView>(R.id.card_leaders_home_team_leader_name)
            val homeTeamLeaderStat1 = leader.findViewById<FontTextView>(R.id.card_leaders_home_team_leader_stat1)
            val homeTeamLeaderStat2 = leader.findViewById<FontTextView>(R.id.card_leaders_home_team_leader_stat2)

            statTitle.text = singleStat.title
            statTitle!!.setTextColor(card.style.getCardSecondaryTextColor(context))

            // Whether the category label is shown is decided per card style, and it is applied to
            // every row.
            if (card.style.showStatCategoryLabel)
                statTitle.show()
            else
                statTitle.hide()

            // When useHomeTeamOnLeft is set, the views named home and away swap roles. The away
            // leader's photo goes into the home-named view and the home leader's into the
            // away-named one, matching the name swap below.
            singleStat.awayLeader.imageUrl?.takeIf { it.isNotBlank() }?.let {
                Picasso.get()
                    .load(it.trim())
                    .transform(ImageViewCircleTransformer())
                    .into(if (Config.useHomeTeamOnLeft) homeTeamLeaderImage else awayTeamLeaderImage)
            }

            singleStat.homeLeader.imageUrl?.takeIf { it.isNotBlank() }?.let {
                Picasso.get()
                    .load(it.trim())
                    .transform(ImageViewCircleTransformer())
                    .into(if (Config.useHomeTeamOnLeft) awayTeamLeaderImage else homeTeamLeaderImage)
            }

            // Each click listener captures its own singleStat, so a tap opens that row's leader. A
            // non-blank clickthroughURL is handed to YCUrlResolver, and nothing happens if get()
            // returns null. Otherwise PlayerActivity opens for the leader's id.
            if (Config.useHomeTeamOnLeft) {

                awayTeamLeaderName.text = singleStat.homeLeader.abbrevName
                awayTeamLeaderStat1.text = singleStat.homeLeader.statLineText
                awayTeamLeaderContainer.setOnClickListener { v ->
                    //start player activity
                    if (singleStat.homeLeader.cardData.clickthroughURL.isNotBlank())
                        YCUrlResolver.get()?.resolveUrl(singleStat.homeLeader.cardData.clickthroughURL, this.context)
                    else
                        this.context.startActivity(PlayerActivity.getIntent(this.context, singleStat.homeLeader.id))
                }

                homeTeamLeaderName.text = singleStat.awayLeader.abbrevName
                homeTeamLeaderStat1.text = singleStat.awayLeader.statLineText
                homeTeamLeaderContainer.setOnClickListener { v ->
                    //start player activity
                    if (singleStat.awayLeader.cardData.clickthroughURL.isNotBlank())
                        YCUrlResolver.get()?.resolveUrl(singleStat.awayLeader.cardData.clickthroughURL, this.context)
                    else
                        this.context.startActivity(PlayerActivity.getIntent(this.context, singleStat.awayLeader.id))
                }

            } else {
                awayTeamLeaderName.text = singleStat.awayLeader.abbrevName
                awayTeamLeaderStat1.text = singleStat.awayLeader.statLineText
                awayTeamLeaderContainer.setOnClickListener { v ->
                    //start player activity
                    if (singleStat.awayLeader.cardData.clickthroughURL.isNotBlank())
                        YCUrlResolver.get()?.resolveUrl(singleStat.awayLeader.cardData.clickthroughURL, this.context)
                    else
                        this.context.startActivity(PlayerActivity.getIntent(this.context, singleStat.awayLeader.id))
                }

                homeTeamLeaderName.text = singleStat.homeLeader.abbrevName
                homeTeamLeaderStat1.text = singleStat.homeLeader.statLineText
                homeTeamLeaderContainer.setOnClickListener { v ->
                    //start player activity
                    if (singleStat.homeLeader.cardData.clickthroughURL.isNotBlank())
                        YCUrlResolver.get()?.resolveUrl(singleStat.homeLeader.cardData.clickthroughURL, this.context)
                    else
                        this.context.startActivity(PlayerActivity.getIntent(this.context, singleStat.homeLeader.id))
                }
            }

            // Text colors are set after the branch because they apply to the same views whichever
            // leader fills them.
            awayTeamLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))
            awayTeamLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))
            homeTeamLeaderName.setTextColor(card.style.getCardPrimaryTextColor(context))
            homeTeamLeaderStat1.setTextColor(card.style.getCardSecondaryTextColor(context))

            // The containers and separator are shown explicitly on every row, whatever state the
            // inflated layout starts in.
            awayTeamLeaderContainer.show()
            homeTeamLeaderContainer.show()
            leaderSeparator!!.setBackgroundColor(card.style.getCardBorderColor(context))
            leaderSeparator.show()
            leadersContainer.addView(leader)
        }
    }

    /**
     * Only the team names and stat title take the new color. Leader rows keep the style colors
     * they were given during bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        rightTeamName.setTextColor(color)
        leftTeamName.setTextColor(color)
        cardStatTitle.setTextColor(color)
    }
}
