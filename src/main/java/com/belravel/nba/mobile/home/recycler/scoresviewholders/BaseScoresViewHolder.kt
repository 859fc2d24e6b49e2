package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.rockets.R

open class BaseScoresViewHolder(itemView: View): BaseViewHolder(itemView)
{
    /**
     * Nullable because findViewById returns null when the inflated layout has no such view; the
     * matching logo load is then skipped.
     */
    private val homeTeamLogo : ImageView? = itemView.findViewById(R.id.card_schedule_new_home_team_logo)
    private val awayTeamLogo : ImageView? = itemView.findViewById(R.id.card_schedule_new_away_team_logo)

    override fun bind(card: ShadowCard)
    {
        // With no card data or no game item, bind stops before analytics, logos and styling are
        // touched.
        card.data ?: return
        val game = Card.getGameScoresItem(card) ?: return

        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, game.game_id))

        //get the correct logo id
        val home_id = if(!TextUtils.isEmpty(game.home_team.logoId)) game.home_team.logoId else game.home_team.triCode
        val away_id = if(!TextUtils.isEmpty(game.away_team.logoId)) game.away_team.logoId else game.away_team.triCode

        val homeFinalUrl:String
        val awayFinalUrl:String
        // The logo variant follows the card background, so logos stay visible on both light and
        // dark cards.
        if (UiUtils.isLightBackground(card.style.getCardBGColor(context))) //checking background color of the card
        {
            // if the card background color is closer to white then load the logo img with light color
            homeFinalUrl = LogoFactory.logoUrl(home_id, LogoFactory.BackgroundType.LIGHT)
            awayFinalUrl = LogoFactory.logoUrl(away_id, LogoFactory.BackgroundType.LIGHT)
        }
        else
        {
            // if the card background color is closer to black then load the logo img with dark color
            homeFinalUrl = LogoFactory.logoUrl(home_id, LogoFactory.BackgroundType.DARK)
            awayFinalUrl = LogoFactory.logoUrl(away_id, LogoFactory.BackgroundType.DARK)
        }


        if(homeTeamLogo != null)
            // The URL is trimmed before loading, and the default team logo shows until the image
            // arrives.
            Picasso.get().load(homeFinalUrl.trim()).placeholder(R.drawable.icon_teamlogo_default).into(homeTeamLogo)
        if(awayTeamLogo != null)
            Picasso.get().load(awayFinalUrl.trim()).placeholder(R.drawable.icon_teamlogo_default).into(awayTeamLogo)

        updateStyling(card.style)

    }
}
