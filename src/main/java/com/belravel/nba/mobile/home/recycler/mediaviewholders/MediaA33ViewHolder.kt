/*
 * Binds a media card with an alert-style label, a sponsor logo and a divider line. After the base
 * binding, bind colors the divider with the border color and swaps the overlay icon for video or
 * audio. It applies label text and colors from the item's alert data, loads the sponsor logo, and
 * then sets the divider's visibility from the logo and share button. The two tint overrides send
 * tint colors to the label's background and text.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View

import androidx.core.view.isGone

import com.bumptech.glide.Glide
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.makeInvisible
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.rockets.R

class MediaA33ViewHolder(itemView: View, provider: MiscDataProvider?) :
    BaseMediaViewHolder(itemView, provider) {

    val divider: View = itemView.findViewById(R.id.card_line_divider)

    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.apply {
            background?.setTint(color)
        }
    }

    override fun updateCardPrimaryTintTextColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }

    override fun bind(card: ShadowCard) {
        super.bind(card)
        // With no media item nothing below runs, so the divider, icon, label and logo keep what
        // they had.
        val mediaItem = Card.getMediaItem(card) ?: return
        divider.setBackgroundColor(card.style.getCardBorderColor(context))
        mediaOverlayIcon?.let { button ->
            when (mediaItem.type) {
                MediaItem.Type.VIDEO -> button.setImageResource(R.drawable.video_play_button_alt)
                MediaItem.Type.AUDIO -> button.setImageResource(R.drawable.audio_button_alt)
                else -> {}
            }
        }
        mediaLabel?.let {
            // The label text is set only when isPresent is true, but each color applies whenever
            // it is non-blank; colorFromHex is passed a color resource along with the hex string.
            if (mediaItem.alertData != null) {
                if(mediaItem.alertData.isPresent) {
                    it.text = mediaItem.alertData.label
                }
                val bgColor = mediaItem.alertData.bgColor
                if(bgColor.isNotBlank()) {
                    it.setBackgroundColor(
                        UiUtils.colorFromHex(
                            context,
                            bgColor,
                            R.color.cards_tint_primary_color
                        )
                    )
                }
                val textColor = mediaItem.alertData.textColor
                if(textColor.isNotBlank()) {
                    it.setTextColor(
                        UiUtils.colorFromHex(
                            context,
                            textColor,
                            R.color.cards_primary_tint_text_color
                        )
                    )
                }

            }
        }
        // the sponsor image
        mediaSponsorImage?.let { imageView ->
            val sponsorImageUrl: String? = mediaItem.sponsorImageUrl.ifBlank { card.style.sponsorLogoUrl }
            val sponsorImageUrlTrimmed = sponsorImageUrl!!.trim()
            // The item's sponsor URL is used unless it is blank, in which case the style's logo
            // URL is used; a result that is blank after trimming hides the image instead of
            // loading it.
            if (!sponsorImageUrlTrimmed.isNullOrBlank()) {
                Glide.with(context)
                    .load(sponsorImageUrlTrimmed)
                    .into(imageView)
                imageView.show()
            } else {
                imageView.hide()
            }

            // we show divider below sponsor image or share button if they exists, else hide it.
            if (imageView.isGone && (shareButton == null || shareButton!!.isGone)) {
                // Neither the logo nor the share button is showing here, so the divider is made
                // invisible rather than hidden. This check sits inside the let, so a missing
                // sponsor image view leaves the divider as it is.
                divider.makeInvisible()
            } else {
                divider.show()
            }
        }
    }
}
