/*
 * Media card whose inline player swaps the thumbnail for the player container. The overlay icon
 * and the live indicator are kept mutually exclusive. The holder also reports that it handles its
 * own layout, turns on rounded image corners, and colors only its title divider with the primary
 * tint.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * Media card with image, title and inline media preview playback.
 */
class MediaB18ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * These actions are assigned before the base binding runs, so they are already in place for
     * this card.
     */
    override fun bind(card: ShadowCard) {
        // bind actions for when the inline player is playing or paused
        inlineMediaPlaybackPreAction = {
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
            inlineMediaViewContainer?.show()
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            if (liveIndicatorEnabled) {
                // While paused on a live item, the live indicator takes the overlay icon's place.
                // A non-live item shows the icon instead.
                mediaLiveIndicator?.show()
                mediaOverlayIcon?.hide()
            }
            else {
                mediaOverlayIcon?.show()
            }
        }

        super.bind(card)

        // get the media item
        val item = Card.getMediaItem(card)
        // When the card has no media item, this block is skipped and the overlay icon keeps
        // whatever state the base binding left.
        if (item != null) {
            if (liveIndicatorEnabled)
                mediaOverlayIcon?.hide()
            else
                mediaOverlayIcon?.show()
        }
    }

    override val handlesOwnLayout: Boolean
        get() = true

    override val enableImageBorderRadius: Boolean
        get() = true

    /**
     * The base implementation is not called, so the primary tint reaches only the title divider.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        mediaTitleDivider?.setBackgroundColor(color)
    }
}
