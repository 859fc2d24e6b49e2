/*
 * Adds full-height sizing and inline playback to the base media binding. bind first stretches
 * non-single cards, then assigns the play and pause actions, then runs the base binding. Finally
 * it points the image click at the inline video or audio action when the item type and style allow
 * it.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.setHeight
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config

class MediaA15ViewHolder(itemView: View,
                         provider: MiscDataProvider?
) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        // height is -1/match_parent for every card type except single
        if (card.cardType != CardType.Single) {
            itemView.setHeight(-1)
            container?.setHeight(-1)
            borderView?.setHeight(-1)
            // The parent is stretched only when it is a LinearLayout.
            if (itemView.parent is LinearLayout) {
                val parentContainer = itemView.parent as ViewGroup
                parentContainer.setHeight(-1)
            }
        }

        // if this card displays a video that can play within its view bounds
        // receive play/pause notices to show/hide the inline video playback
        // view.

        // Note: This preset handles both audio and video playback within itself
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }
        // Pausing reverses the play action; the read overlay returns only when the config does not
        // disable it.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }


        // do binding from super
        super.bind(card)
        val mediaItem = Card.getMediaItem(card)
        if (mediaItem != null) {
            val style = card.style
            // Video and audio each get their own inline action; other types, or styles without
            // inline playback, keep the click listener super.bind set.
            if (mediaItem.type == MediaItem.Type.VIDEO && style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }
    }

    /**
     * Only the title's typeface changes, using the given fontId and the fixed value 590; with no
     * title view nothing happens.
     */
    override fun updatePrimaryFont(fontId: String) {
        mediaTitle?.let {
            FontService.applyTypeface(
                fontId,
                it,
                590
            )
        }
    }
}
