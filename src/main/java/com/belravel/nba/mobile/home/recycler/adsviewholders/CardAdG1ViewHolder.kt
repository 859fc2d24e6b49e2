/*
 * Binds an ad card from the first element of the card's data list when that element is an
 * AdsData.Ad. Otherwise only the styling is applied and the views keep what they showed before.
 * Analytics get the ad's id, or an empty id when it has none. The title text is always set, and
 * exactly one of the image or the title is visible.
 */
package com.belravel.nba.mobile.home.recycler.adsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * An inline ad card: the ad's image (or its title when it has none); a tap follows its
 * clickthrough link.
 */
class CardAdG1ViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val adImage: ImageView = itemView.findViewById(R.id.card_ad_image)
    private val adTitle: TextView = itemView.findViewById(R.id.card_ad_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val ad = (card.data as? List<*>)?.firstOrNull() as? AdsData.Ad ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, ad.id ?: ""))
        adTitle.text = ad.title ?: ""
        // A blank image URL shows the title instead; a URL with surrounding spaces is trimmed
        // before Picasso loads it.
        if (ad.image_url.isNullOrBlank()) {
            adImage.visibility = View.GONE
            adTitle.visibility = View.VISIBLE
        } else {
            adImage.visibility = View.VISIBLE
            adTitle.visibility = View.GONE
            Picasso.get().load(ad.image_url.trim()).into(adImage)
        }
        val url = ad.clickthrough_url
        // Without a clickthrough URL the click action is set to null, so a recycled holder does
        // not keep the previous ad's link.
        setCardOnClickAction(if (url.isNullOrEmpty()) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        adTitle.setTextColor(color)
    }
}
