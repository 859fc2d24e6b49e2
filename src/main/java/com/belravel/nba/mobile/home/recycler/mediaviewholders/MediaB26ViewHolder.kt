/*
 * Binds a media card whose info panel sits over the image. The image gets a gradient foreground
 * built from the card background colour, and the player decorator takes the primary tint. For
 * inline video or audio, bind installs start and pause lambdas that swap the info container for
 * the inline player and back. It then points the image's click at the matching inline action.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import androidx.compose.ui.text.font.FontWeight
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class MediaB26ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?): BaseMediaViewHolder(itemView, miscDataProvider) {

    override val handlesOwnLayout: Boolean
        get() = true

    private val playerDecorator: View = itemView.findViewById(R.id.card_player_decorator)
    private val cardInfoContainer: RelativeLayout = itemView.findViewById(R.id.card_info_container)

    override fun bind(card: ShadowCard) {

        // Assigned before super.bind, so both lambdas are in place when the base binding runs; on
        // start, the info panel and read overlay make way for the inline player.
        inlineMediaPlaybackPreAction = {
            cardInfoContainer.hide()
            inlineMediaViewContainer?.show()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        // Reverses the start lambda. The read overlay returns only when Config does not disable
        // it, and the live indicator is touched only when liveIndicatorEnabled.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            cardInfoContainer.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)

        val style = card.style

        applyBGGradient(style)
        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)

        val mediaItem = Card.getMediaItem(card)

        if (mediaItem != null) {


            // A media item is either VIDEO or AUDIO, so at most one of these listeners is set;
            // otherwise the image keeps whatever listener it already had.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }

        updateStyling(card.style)
    }

    // Transparent at the top, fading into the card background colour towards the bottom
    override fun applyBGGradient(style: Style) {
        val alphaFactor = 0.6f
        val alphaFactor2 = 0.9f
        val bgColor = if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        // These stops pair with the offsets below: fully transparent at 0 and 0.2, then bgColor at
        // alpha factor 0.6 at 0.5 and at 0.9 at 1; with no card colour, black is used.
        val colors = intArrayOf(0, 0, UiUtils.updateAlpha(bgColor, alphaFactor), UiUtils.updateAlpha(bgColor, alphaFactor2))
        val gradientDrawable = GradientDrawable()
        gradientDrawable.mutate()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientDrawable.setColors(colors, floatArrayOf(0f,0.2f,0.5f, 1f))
        mediaImage?.foreground = gradientDrawable
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        playerDecorator.setBackgroundColor(color)
    }

    override fun updatePrimaryFont(fontId: String) {
        mediaTitle?.let {
            FontService.applyTypeface( fontId, it, FontWeight.Medium.weight )
        }
    }

}
