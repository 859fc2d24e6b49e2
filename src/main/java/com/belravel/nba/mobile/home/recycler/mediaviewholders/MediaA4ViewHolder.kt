/*
 * Binds an A4 media card. It shows the item date in a short-month format and falls back to the raw
 * date string if formatting throws a ParseException. Before calling super.bind, it installs inline
 * playback lambdas that swap the still image for the inline media container and back. For video or
 * audio items whose card style enables inline playback, tapping the image starts that playback.
 * The class also overrides enableImageBorderRadius to true.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config

import java.text.ParseException

/**
 * View holder for A4 media cards.
 */
class MediaA4ViewHolder(itemView: View,provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    override fun bind(card: ShadowCard) {
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage!!.hide()
            mediaReadOverlay?.hide()
            if(liveIndicatorEnabled)mediaLiveIndicator?.hide()
        }
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage!!.show()
            if(!Config.readMediaOverlayDisable)mediaReadOverlay?.show()
            if(liveIndicatorEnabled)mediaLiveIndicator?.show()
        }
        super.bind(card)
        Card.getMediaItem(card)?.let {mediaItem ->
            try {
                // DATE_FORMATTER_MONTH_SHORT formats the item's date. If that throws, the error is
                // logged and the unformatted date_string is shown instead.
                mediaDate?.text = DateFormatter.formatDate(
                    mediaItem.dateObject,
                    DateFormatter.DATE_FORMATTER_MONTH_SHORT
                )
            } catch (e: ParseException) {
                DLog.e("Invalid date format in Media Card. Using default format", e)
                mediaDate?.text = mediaItem.date_string
            }
            // The image's click listener is replaced only for inline-enabled video or audio. Other
            // items keep the listener they already had.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
        }
    }

    override val enableImageBorderRadius = true

}
