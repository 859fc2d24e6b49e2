/*
 * Paints the card's media highlight view with the style's primary tint, and otherwise keeps the
 * base media holder's behavior unchanged.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

/**
 * Used to set primary tint color to the media view.
 */
class MediaB10ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * This view is looked up once, when the holder is created, and is reused on every bind.
     */
    private var mediaHighlightView = itemView.findViewById<View>(R.id.card_media_view)

    override fun bind(card: ShadowCard) {
        super.bind(card)
    }

    /**
     * The base tint handling runs first. The highlight view's background then gets the same color.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        mediaHighlightView.setBackgroundColor(color)
    }
}
