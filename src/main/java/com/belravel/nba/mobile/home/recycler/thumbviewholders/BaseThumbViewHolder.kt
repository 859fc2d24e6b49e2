package com.belravel.nba.mobile.home.recycler.thumbviewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.View as CardView

/**
 * Base of the Views cards: each draws one of the card's views (its own item, or the first view the
 * card node declares) as an image with a title, and a tap opens the view's URL.
 */
abstract class BaseThumbViewHolder(itemView: View) : BaseViewHolder(itemView) {

    protected val thumb: ImageView = itemView.findViewById(R.id.card_view_image_thumb)
    protected val title: TextView = itemView.findViewById(R.id.card_view_image_title)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val view = (card.data as? List<*>)?.firstOrNull() as? CardView
            ?: (card as? Card)?.views?.firstOrNull() ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, view.analyticsId ?: card.analyticsId, card.carouselPosition, view.id ?: ""))
        title.text = view.title ?: ""
        view.accessibilityText?.let { setUpContentDescription(it) }
        if (view.imageUrl.isNullOrBlank()) {
            thumb.setImageDrawable(null)
        } else {
            Picasso.get().load(view.imageUrl.trim()).into(thumb)
        }
        bindView(view, card)
        val url = view.URL
        setCardOnClickAction(if (url.isNullOrEmpty()) null else View.OnClickListener { YCUrlResolver.get()?.resolveUrl(url, context) })
    }

    open fun bindView(view: CardView, card: ShadowCard) {}

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
