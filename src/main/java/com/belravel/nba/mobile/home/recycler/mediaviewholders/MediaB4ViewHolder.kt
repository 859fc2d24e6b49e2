/*
 * Binds a media card with rounded image corners and, when the live indicator is showing, hides the
 * overlay icon so the two do not appear together.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaB4ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, miscDataProvider) {
    override fun bind(card: ShadowCard) {
        super.bind(card)

        val mediaItem =
            Card.getMediaItem(card)

        if(mediaItem != null ) {
            // Reads the visibility left after super.bind; nothing changes when there is no media
            // item.
            if (mediaLiveIndicator?.visibility == View.VISIBLE) {
                mediaOverlayIcon?.hide()
            }
        }

    }

    override val enableImageBorderRadius: Boolean get() {
        return true
    }
}
