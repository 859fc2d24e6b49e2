/*
 * Binds a media card with rounded image corners, a sponsor logo and a divider line. After the base
 * binding, bind colors the divider with the border color, then loads the sponsor logo or hides it.
 * It shows the divider only when the logo or the share button is showing.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import androidx.core.view.isGone

import com.bumptech.glide.Glide
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class MediaA34ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    val divider: View = itemView.findViewById(R.id.card_line_divider)

    override val enableImageBorderRadius: Boolean
        get() = true

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // With no media item, the divider and logo keep their previous state.
        val mediaItem = Card.getMediaItem(card) ?: return

        divider.setBackgroundColor(card.style.getCardBorderColor(context))

        // the sponsor image
        mediaSponsorImage?.let { imageView ->
            val sponsorImageUrl: String? = mediaItem.sponsorImageUrl.ifBlank { card.style.sponsorLogoUrl }
            val sponsorImageUrlTrimmed = sponsorImageUrl!!.trim()
            // The style's logo URL is used when the item's URL is blank, and a URL that is blank
            // after trimming hides the image.
            if (!sponsorImageUrlTrimmed.isNullOrBlank()) {
                Glide.with(context)
                    .load(sponsorImageUrlTrimmed)
                    .into(imageView)
                imageView.show()
            } else {
                imageView.hide()
            }

            // we show divider below sponsor image or share button if they exists, else hide it.
            if (imageView.isGone && (shareButton == null || shareButton!!.isGone)) {
                // The divider is made invisible rather than hidden when neither the logo nor the
                // share button is showing.
                divider.makeInvisible()
            } else {
                divider.show()
            }
        }
    }
}
