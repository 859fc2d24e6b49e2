package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.view.View
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * Counts down to the date of the card's Countdown item, with its sponsor under the clock.
 */
class CardCountdownE23ViewHolder(itemView: View) : BaseCountdownViewHolder(itemView) {

    override fun bind(card: ShadowCard) {
        // a sourceless Countdown card (CardsListResponse) has its countdown in its AdditionalCardData,
        // keyed as the feed item's elements (EpochDate or Date, SponsorText, SponsorImageURL)
        val item = (card.data as? List<*>)?.firstOrNull() as? CountdownItem
            ?: CountdownItem(Node("Countdown").apply { card.additionalCardData?.forEach { (key, value) -> addChild(Node(key, value)) } })
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, item.id))
        showSponsor(item.sponsorImageUrl, item.sponsorLabel)
        startCountdown(item.date, card)
        val url = item.getCardData().clickthroughURL
        if (url.isNotEmpty()) {
            setCardOnClickAction(View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
        } else {
            setCardOnClickAction(View.OnClickListener { })
        }
    }
}
