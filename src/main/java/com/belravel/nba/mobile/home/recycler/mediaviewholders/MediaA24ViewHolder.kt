/*
 * Binds a media card whose image gets a dark fade at top and bottom, whose text colors stay fixed,
 * and whose detail panel gives way to an inline player. bind first stores the pre-playback and
 * pause lambdas, then runs the base binding. It then applies the gradient, text colors and labels,
 * and last may replace the image click listener for inline video or audio. The two color overrides
 * are empty, so style colors passed through them leave the fixed colors alone.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

class MediaA24ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {
    private val detailContainer = this.itemView.findViewById<ViewGroup>(R.id.media_detail_container)

    override fun bind(card: ShadowCard) {
        // Before playback the detail panel and read overlay are hidden, so only the inline player
        // container shows.
        inlineMediaPlaybackPreAction = {
            detailContainer?.hide()
            mediaReadOverlay?.hide()
            inlineMediaViewContainer?.show()
        }
        // On pause the layout is reversed, and the read overlay returns only while
        // Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            detailContainer?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
        }
        super.bind(card)

        // apply alpha + gradient fade
        applyBGGradient(card.style)
        // Text colors are hard coded, so the text color update methods are overridden as no-ops.
        setHardCodedTextColors(card.style)
        updateMediaLabels(card.style.largeMediaTypeIndicatorEnabled)

        val mediaItem = Card.getMediaItem(card)
        // This runs after super.bind, so either listener replaces one set earlier on the image. A
        // type matches at most one branch, and with no media item or a disabled flag the listener
        // is left as it is.
        if (mediaItem != null) {
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }
    }

    override fun updatePrimaryFont(fontId: String) {
        // Only the title gets the font, at weight 590.
        mediaTitle?.let { FontService.applyTypeface(fontId, it, 590) }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        // Intentionally left empty; text colors are hard coded in bind.
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        // Intentionally left empty; text colors are hard coded in bind.
    }

    override fun applyBGGradient(style: Style) {
        val baseColor = if (style.hasCardBGColor) style.getCardBGColor(context) else Color.BLACK
        // For example, with a black base the top edge is black at 0.9 alpha and fades to clear at
        // 40% of the height. It stays clear until 70%, then returns to 0.9 alpha at the bottom.
        val gradientColors = intArrayOf(
            UiUtils.updateAlpha(baseColor, 0.9f),
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            UiUtils.updateAlpha(baseColor, 0.9f)
        )
        // The array below determines the position of each gradient color
        val gradientStops = floatArrayOf(0f, 0.4f, 0.7f, 1f)
        val backgroundImageGradient = GradientDrawable().apply {
            // This is the top-bottom gradient
            mutate()
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        // Set the location of the gradient stops
        backgroundImageGradient.setColors(gradientColors, gradientStops)
        mediaImage?.foreground = backgroundImageGradient
    }
}
