/*
 * Binds a media card with rounded image corners, tints its label as a filled rounded shape, and
 * keeps the play overlay icon hidden while the live indicator is showing.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaB1ViewHolder(itemView: View, dataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, dataProvider) {

    override val enableImageBorderRadius: Boolean = true

    override fun updateCardPrimaryTintTextColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        // Fill and stroke both use color, so the label's border blends into its fill.
        mediaLabel?.background = GradientDrawable().getStyledRectangleDrawable(color, color, 1, 5)
    }

    override fun bind(card: ShadowCard) {
        super.bind(card)


        (Card.getMediaItem(card))?.let { _ ->
            mediaLiveIndicator?.let { li ->
                if (li.visibility == View.VISIBLE) mediaOverlayIcon?.hide()
            }
        }
    }


}
