package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard

/**
 * The E23 clock on a game box: counts down to the game's start time.
 */
class CardCountdownE23BViewHolder(itemView: View) : BaseCountdownViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        val game = Card.getGameStatsItem(card) ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, game.id))
        showSponsor(null, card.additionalCardData?.get("sponsorLabel"))
        startCountdown(game.mGameDateTime, card)
    }
}
