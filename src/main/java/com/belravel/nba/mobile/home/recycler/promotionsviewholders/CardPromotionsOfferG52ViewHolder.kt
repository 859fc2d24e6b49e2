package com.belravel.nba.mobile.home.recycler.promotionsviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso

/**
 * A promotion offer: picture, title, description and expiry, with a button that follows the
 * offer's link. A card whose offer has not come yet goes to the loader.
 */
class CardPromotionsOfferG52ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.card_offer_image)
    private val title: TextView = itemView.findViewById(R.id.card_offer_title)
    private val description: TextView = itemView.findViewById(R.id.card_offer_description)
    private val expires: TextView = itemView.findViewById(R.id.card_offer_expires)
    private val button: TextView = itemView.findViewById(R.id.card_offer_button)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val offer = (card.data as? List<*>)?.firstOrNull() as? PromotionOfferItem
        if (offer == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, offer.id))
        title.text = offer.title
        description.text = offer.description
        expires.text = if (offer.expires.isEmpty()) "" else context.getString(R.string.cards2_offer_expires, offer.expires)
        if (offer.imageUrl.isNotBlank()) Picasso.get().load(offer.imageUrl.trim()).into(image) else image.setImageDrawable(null)
        button.visibility = if (offer.url.isEmpty()) View.GONE else View.VISIBLE
        button.setOnClickListener { YCUrlResolver.get()?.resolveUrl(offer.url, context) }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        description.setTextColor(color)
        expires.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        button.setBackgroundColor(color)
    }
}
