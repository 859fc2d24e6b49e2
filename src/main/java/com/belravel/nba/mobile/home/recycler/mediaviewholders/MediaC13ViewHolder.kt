/*
 * Binds a media card that can show rich HTML text, an author avatar and one call-to-action button
 * beside the image. bind marks the dimension as unbounded and installs inline playback lambdas
 * before super.bind. It then fills the extra views from the media item and finishes with
 * updateStyling. When the item carries HTML, it is wrapped in a styled page and loaded into a
 * WebView in place of the title and description. With a media item present, each optional view is
 * shown or hidden on every bind, so a recycled holder does not keep the previous card's state.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import com.belravel.residemenu.CircleTransformer

class MediaC13ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?) : BaseMediaViewHolder(itemView, miscDataProvider) {

    private val mediaHTML: WebView = itemView.findViewById(R.id.card_media_html)
    private val mediaButton: TextView = itemView.findViewById(R.id.card_media_button)
    private val authorImageView: ImageView = itemView.findViewById(R.id.card_author_image)

    override fun bind(card: ShadowCard) {
        // Set before super.bind so the base binding sees it.
        isDimensionUnbounded = true

        // Here the image itself is hidden while the inline player shows, and it is shown again on
        // pause.
        this.inlineMediaPlaybackPreAction = {
            inlineMediaViewContainer?.show()
            mediaImage?.hide()
            mediaReadOverlay?.hide()
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.hide()
            }
        }

        this.inlineMediaPlaybackPauseAction = {
            inlineMediaViewContainer?.hide()
            mediaImage?.show()
            if (!Config.readMediaOverlayDisable) {
                mediaReadOverlay?.show()
            }
            if (liveIndicatorEnabled) {
                mediaLiveIndicator?.show()
            }
        }

        super.bind(card)

        val mediaItem = Card.getMediaItem(card)

        if (mediaItem != null) {
            if (mediaItem.authorImage.isNotEmpty()) {
                // Picasso loads the avatar asynchronously through CircleTransformer; an empty
                // string hides the view instead.
                Picasso.get().load(mediaItem.authorImage)
                    .transform(CircleTransformer()).into(authorImageView)
                authorImageView.show()
            } else {
                authorImageView.hide()
            }

            if (mediaItem.type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            // BLOG items also play inline when their video_type is anything but DEFAULT; as with
            // VIDEO, this needs inlineVideoEnabled.
            if (mediaItem.type == MediaItem.Type.BLOG && mediaItem.video_type != MediaItem.VideoType.DEFAULT && card.style.inlineVideoEnabled) {
                mediaImage?.setOnClickListener(inlineVideoAction)
            }
            if (mediaItem.type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled) {
                mediaImage?.setOnClickListener(inlineAudioAction)
            }

            if (mediaItem.html.length > 0) {
                mediaHTML.setBackgroundColor(Color.TRANSPARENT)

                // The tertiary text colour goes into the page's CSS as a hex string, because
                // WebView content cannot take it through setTextColor; the item's HTML is appended
                // straight after the head.
                val str: String =
                    "<html>" +
                        "<head>" +
                        "<style type=\"text/css\">" +
                        "body{color:  " + UiUtils.hexFromColorInt(card.style.getCardTertiaryTextColor(context)) + "; " +
                        "font-family: 'San Francisco', 'Open Sans', 'Helvetica Neue', arial, sans-serif;" +
                        "}" +
                        "</style>" +
                        "</head>" +
                        mediaItem.html +
                        "</html>"

                // With the asset base URL, relative references in the HTML resolve against the
                // app's assets folder.
                mediaHTML.loadDataWithBaseURL(
                    "file:///android_asset/",
                    str,
                    "text/html; charset=UTF-8",
                    "utf-8",
                    null
                )

                mediaHTML.show()
                mediaTitle?.hide()
                mediaDescription?.hide()
            } else {
                mediaTitle?.show()
                mediaDescription?.show()
                mediaHTML.hide()
            }
            // Only the first button is used, and it shows only when its title is non-empty; both
            // colour arguments of the background take the primary tint.
            if (mediaItem.buttons.size != 0) {
                if (mediaItem.buttons.get(0).getTitle().isNotEmpty()) {
                    mediaButton.show()

                    mediaButton.setText(mediaItem.buttons.get(0).getTitle())

                    mediaButton.background = GradientDrawable().getStyledRectangleDrawable(
                        card.style.getCardPrimaryTintColor(context),
                        card.style.getCardPrimaryTintColor(context),
                        1,
                        4
                    )

                    mediaButton.setTextColor(card.style.getCardPrimaryTintTextColor(context))

                    // The listener captures this bind's mediaItem; if YCUrlResolver.get() returns
                    // null, the tap does nothing.
                    mediaButton.setOnClickListener {
                        YCUrlResolver.get()
                            ?.resolveUrl(
                                mediaItem.buttons.get(0).getYCUrl(),
                                context,
                                URLResolver.LaunchType.PUSH_TOP
                            )
                    }
                } else {
                    mediaButton.hide()
                }
            } else {
                mediaButton.hide()
            }
        }
        updateStyling(card.style)
    }


    /**
     * Left empty, so tertiary colour updates change no view here; the colour reaches this card
     * only through the HTML style block built in bind.
     */
    override fun updateCardTertiaryTextColor(color: Int) {

    }

    /**
     * Date and description share the secondary text colour in this layout.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        mediaDate?.setTextColor(color)
        mediaDescription?.setTextColor(color)
    }
}
