/*
 * Binds an A35 media card on top of the base media holder. It adds an optional colored alert
 * badge, a clock icon beside the date, and handling for inline video and audio playback. bind
 * first installs the lambdas that run before inline playback starts and when it pauses, then calls
 * super.bind, then adjusts the views from the card's media item. The mediaAlertShown flag is
 * written during bind and read by both lambdas. Overrides for the secondary text color and the
 * primary font also tint the date icon and give the title an extra-bold typeface.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.text.font.FontWeight

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

/**
 * View holder for A35 media cards.
 */
class MediaA35ViewHolder(itemView: View,provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {
    private val mediaAlert: FontTextView = itemView.findViewById(R.id.card_media_alert)
    private val mediaDateIcon: ImageView = itemView.findViewById(R.id.card_media_date_icon)

    /**
     * Tracks whether the current item has alert data, so the playback lambdas only bring back a
     * badge that this bind showed. It is set to false when the item has no alert data, so a
     * recycled holder does not keep the previous item's state.
     */
    private var mediaAlertShown = false

    override fun bind(card: ShadowCard) {
        // The lambdas read mediaAlertShown when they run, not when they are created, so they see
        // the value set later in this bind. Both are reassigned on every bind.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if(durationTextEnabled)mediaDuration?.hide()
            if(liveIndicatorEnabled)mediaLiveIndicator?.hide()
            if(mediaAlertShown) {
                mediaAlert.hide()
            }
        }
        // This reverses the pre-playback lambda. The read overlay returns only when
        // Config.readMediaOverlayDisable is false, so a disabled overlay stays hidden after a
        // pause.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if(!Config.readMediaOverlayDisable)mediaReadOverlay?.show()
            if(liveIndicatorEnabled)mediaLiveIndicator?.show()
            if(durationTextEnabled)mediaDuration?.show()
            if(mediaAlertShown) {
                mediaAlert.show()
            }
        }
        // This is set before super.bind so the value is already in place while the base bind runs.
        isMediaLabelTitleCase = true
        super.bind(card)
        Card.getMediaItem(card)?.let {mediaItem ->
            if (!DateFormatter.within24Hours(System.currentTimeMillis() - mediaItem.dateObject.time)) {
                mediaDateIcon.hide()
            } else {
                mediaDateIcon.show()
                mediaDateIcon.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.icon_clock))
            }
            // The description is always removed for this card type, whatever the base bind set.
            mediaDescription?.visibility = View.GONE
            // The image's click listener is replaced only for inline-enabled video or audio. For
            // any other item, the image keeps the listener it already has.
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
            if (mediaItem.alertData.isPresent) {
                // R.color.red and R.color.white are passed to colorFromHex as the fallback colors
                // for the badge background and text.
                val bgColor: Int = UiUtils.colorFromHex(context,mediaItem.alertData.bgColor, R.color.red)
                val textColor: Int = UiUtils.colorFromHex(context,mediaItem.alertData.textColor, R.color.white)
                mediaAlert.background = GradientDrawable().getStyledRectangleDrawable(
                    bgColor,
                    bgColor,
                    0,
                    4
                )
                mediaAlert.text = mediaItem.alertData.label
                mediaAlert.setTextColor(textColor)
                mediaAlert.show()
                mediaAlertShown = true
            }else{
                mediaAlert.hide()
                mediaAlertShown = false
            }

            // The card style's label replaces the media label only when it is non-null and not
            // blank. Otherwise the label set by the base bind stays.
            if(!card.style.mediaTypeIndicatorLabel.isNullOrBlank()){
                mediaLabel?.text = card.style.mediaTypeIndicatorLabel
            }

            // Only video and audio items change the overlay icon. Any other type leaves it as it
            // was.
            mediaOverlayIcon?.let{
                when (mediaItem.type) {
                    MediaItem.Type.VIDEO -> it.setImageResource(R.drawable.video_play_button_alt)
                    MediaItem.Type.AUDIO -> it.setImageResource(R.drawable.audio_button_alt)
                    else -> {}
                }
            }
        }
    }

    /**
     * The date icon is tinted with the same color as the secondary text, so the two stay matched.
     */
    override fun updateCardSecondaryTextColor(@ColorInt color:Int) {
        super.updateCardSecondaryTextColor(color)
        mediaDateIcon.setImageTintList(ColorStateList.valueOf(color))
    }

    /**
     * This does not call super. Only the title gets the font, at ExtraBold weight, and nothing is
     * applied when mediaTitle is null.
     */
    override fun updatePrimaryFont(fontId:String){
        mediaTitle?.let {
            FontService.applyTypeface(fontId, it, FontWeight.ExtraBold.weight)
        }
    }
}
