package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config

/**
 * Media card with inline media preview playback.
 */
class MediaB16ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * The playback actions are assigned before super.bind, so they are in place if the base bind
     * wires inline playback.
     */
    override fun bind(card: ShadowCard) {
        // bind binding actions for when the inline player is playing or is paused
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.hide()
        }

        // Pausing restores the thumbnail and overlay icon. The read overlay returns only when
        // Config does not disable it, and the live indicator is toggled only when enabled.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if (!Config.readMediaOverlayDisable)
                mediaReadOverlay?.show()
            if (liveIndicatorEnabled)
                mediaLiveIndicator?.show()
        }
        super.bind(card)

        // Non-single cards get exactly three title lines, while single cards keep the layout's
        // setting.
        if (card.cardType != CardType.Single) {
            // 3 title lines for cards that are not single cards
            mediaTitle?.setLines(3)
        }
        // get the media item
        val item: MediaItem? = Card.getMediaItem(card)
        if (item != null) {
            // if it's a video item and inline player is enabled, attach the click action to the thumbnail image
            if (item.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                // The thumbnail click becomes inline playback only when the style enables it for
                // this type. Otherwise any listener the base bind set is kept.
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            // if it's an audio item and inline player is enabled, attach the click action to the thumbnail image
            if (item.type == MediaItem.Type.AUDIO&& card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

        }
    }
}
