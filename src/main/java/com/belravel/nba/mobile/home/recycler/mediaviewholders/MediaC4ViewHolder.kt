/*
 * Binds a media card whose container gives way to the inline player during playback and whose
 * media label is drawn as a tinted rounded box. bind installs the pre-playback and pause actions,
 * runs the base bind and styling, sets the inline click handler and calls updateStyling last. The
 * tint overrides fill the label background and set its text color.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config

class MediaC4ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {

        // Both actions are assigned before super.bind; the pause action restores each view hidden
        // here, and the read overlay only if Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPreAction = {
            container?.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            container?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)
        applyBGGradient(card.style)
        setHardCodedTextColors(card.style)
        val mediaItem= Card.getMediaItem(card)
        mediaItem?.let {
            if (mediaItem.type == MediaItem.Type.VIDEO) {
                if (card.style.inlineVideoEnabled) {
                    mediaImage?.setOnClickListener(inlineVideoAction)
                }
            }
            if (mediaItem.type == MediaItem.Type.AUDIO) {
                if (card.style.inlineAudioEnabled) {
                    mediaImage?.setOnClickListener(inlineAudioAction)
                }
            }
        }
        updateStyling(card.style)
    }

    override fun updateCardPrimaryTintColor(color:Int){
        // The fill and the 1 dp border share the color, giving a solid box with 4 dp corners.
        mediaLabel?.background = GradientDrawable().getStyledRectangleDrawable(
                fillColor = color,
                borderColor = color,
                borderWidthInDp = 1,
                cornerRadiusInDp = 4)
    }

    override fun updateCardPrimaryTintTextColor(color:Int){
       // Sets only the text color and leaves the background from the tint override above.
       mediaLabel?.setTextColor(color)
    }
}
