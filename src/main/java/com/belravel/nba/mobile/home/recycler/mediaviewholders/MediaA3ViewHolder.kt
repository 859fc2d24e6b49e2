/*
 * Binds an A3 media card. It shows an optional alert badge, swaps the still image for the inline
 * player during playback, and sets the overlay icon by media type. In carousel and grid cards, it
 * also limits the description to two lines ending in an ellipsis. The mediaAlertShown flag links
 * bind to the playback lambdas. Two public methods can be called after binding: one hides the date
 * and author row, and one moves the overlay icon to a 48dp square pinned 16dp from the start and
 * bottom of the header container.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R

/**
 * View holder for A3 media cards.
 */
class MediaA3ViewHolder(itemView: View,provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {
    private val mediaAlert: FontTextView = itemView.findViewById(R.id.card_media_alert)
    /**
     * The overlay icon must be a direct child of this ConstraintLayout for the ConstraintSet
     * changes in updateOverlayIconPosition to take effect.
     */
    private val headerContainer: ConstraintLayout = itemView.findViewById(R.id.headerContainer)
    private val dateAuthorContainer: ViewGroup = itemView.findViewById(R.id.card_media_date_author_container)

    /**
     * This is set from the item's alert data on each bind and read by both playback lambdas. It is
     * reset to false when the item has no alert.
     */
    private var mediaAlertShown = false

    override fun bind(card: ShadowCard) {
        // These lambdas read mediaAlertShown when invoked, so they use the value from the most
        // recent bind.
        inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaOverlayIcon?.hide()
            mediaReadOverlay?.hide()
            if(liveIndicatorEnabled) mediaLiveIndicator?.hide()
            if(mediaAlertShown) {
                mediaAlert.hide()
            }
        }
        // The read overlay is restored only when Config.readMediaOverlayDisable is false.
        inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            mediaOverlayIcon?.show()
            if(!Config.readMediaOverlayDisable)mediaReadOverlay?.show()
            if(liveIndicatorEnabled)mediaLiveIndicator?.show()
            if(mediaAlertShown) {
                mediaAlert.show()
            }
        }
        isMediaLabelTitleCase = true
        // The lambdas and the title-case flag are assigned before super.bind, so they are in place
        // while the base bind runs.
        super.bind(card)
        Card.getMediaItem(card)?.let {mediaItem ->
            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }
            if (mediaItem.alertData.isPresent) {
                // R.color.red and R.color.white are passed as the fallback colors for the badge
                // background and text.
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
                // The playback lambdas read this so that pausing re-shows the badge only for items
                // that have one.
                mediaAlertShown = true
            }else{
                mediaAlert.hide()
                mediaAlertShown = false
            }

            // Only video and audio set a new image. Other types leave the current icon unchanged.
            mediaOverlayIcon?.let{
                when (mediaItem.type) {
                    MediaItem.Type.VIDEO -> it.setImageResource(R.drawable.video_play_button_alt)
                    MediaItem.Type.AUDIO -> it.setImageResource(R.drawable.audio_button_alt)
                    else -> {}
                }
            }

            // The two-line limit is applied only to carousel and grid cards. It is not undone for
            // other card types, so a recycled holder keeps whatever line settings it had before.
            if(card.cardType == CardType.Carousel||card.cardType == CardType.Grid) {
                mediaDescription?.apply {
                    setLines(2)
                    ellipsize = TextUtils.TruncateAt.END
                }
            }

        }
    }

    /**
     * Nothing in this class shows the container again, so it stays hidden across later binds of
     * this holder.
     */
    fun hideDateAuthorContainer(){
        dateAuthorContainer.hide()
    }

    fun updateOverlayIconPosition(){
        val constraintSet = ConstraintSet()
        // Cloning copies the header's current constraints, so the other children keep their layout
        // when the set is applied.
        constraintSet.clone(headerContainer)
        // dpToPixels converts the 48dp size to pixels for the device density before it is used as
        // a fixed width and height.
        constraintSet.constrainWidth(R.id.card_media_overlay_icon,UiUtils.dpToPixels(48))
        constraintSet.constrainHeight(R.id.card_media_overlay_icon,UiUtils.dpToPixels(48))
        constraintSet.apply {
            // All four anchors are cleared first so the old connections cannot compete with the
            // new ones. The icon is then anchored only by its start and bottom edges, each with a
            // 16dp margin.
            clear(R.id.card_media_overlay_icon, ConstraintSet.START)
            clear(R.id.card_media_overlay_icon, ConstraintSet.END)
            clear(R.id.card_media_overlay_icon, ConstraintSet.TOP)
            clear(R.id.card_media_overlay_icon, ConstraintSet.BOTTOM)
            connect(R.id.card_media_overlay_icon, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPixels(16))
            connect(R.id.card_media_overlay_icon, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,UiUtils.dpToPixels(16))
        }
        // The new constraints are written back to the header container. bind does not restore the
        // original position.
        constraintSet.applyTo(headerContainer)
    }
}
