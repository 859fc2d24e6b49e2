/*
 * Binds a card holding two media slots. bind reads the card's media list and passes item 0 and
 * item 1, each with its own set of views, to bindMediaItem. bindMediaItem fills one slot's title,
 * date, image, live indicator, read overlay, type icon, click handling and share or options
 * button. Once the slots are filled, updateStyling runs with the card's style. The update
 * overrides apply colors, borders and corner radii to both slots in the same way.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R
import java.text.ParseException

class MediaA14ViewHolder(itemView: View, provider: MiscDataProvider?) :
        BaseMediaViewHolder(itemView, provider) {

    // Card 1
    private val card1Container: ViewGroup = itemView.findViewById(R.id.card_media_container1)
    /**
     * Only this slot's corner radius is changed here, in updateBackgroundAndBorderColor.
     */
    private val cardView1: CardView = itemView.findViewById(R.id.card_media_cardview1)
    private val card1mediaTitle: TextView = itemView.findViewById(R.id.card_media_title1)
    private val card1mediaImage: ImageView = itemView.findViewById(R.id.card_media_image1)
    private val card1LiveIndicator: ImageView = itemView.findViewById(R.id.card_media_live_indicator1)
    private val card1mediaIconOverlay: ImageView = itemView.findViewById(R.id.card_media_overlay_icon1)
    private val card1date: TextView = itemView.findViewById(R.id.card_media_date1)
    private val card1ShareButton: YCShareButtonView = itemView.findViewById(R.id.card_media_share_button1)
    private val card1mediaReadOverlay: View = itemView.findViewById(R.id.card_media_read_overlay1)

    // Card 2
    private val card2Container: ViewGroup = itemView.findViewById(R.id.card_media_container2)
    /**
     * Besides its radius, this CardView's visibility is set in bind according to how many items
     * there are.
     */
    private val cardView2: CardView = itemView.findViewById(R.id.card_media_cardview2)
    private val card2mediaTitle: TextView = itemView.findViewById(R.id.card_media_title2)
    private val card2mediaImage: ImageView = itemView.findViewById(R.id.card_media_image2)
    private val card2LiveIndicator: ImageView = itemView.findViewById(R.id.card_media_live_indicator2)
    private val card2mediaIconOverlay: ImageView = itemView.findViewById(R.id.card_media_overlay_icon2)
    private val card2date: TextView = itemView.findViewById(R.id.card_media_date2)
    private val card2ShareButton: YCShareButtonView = itemView.findViewById(R.id.card_media_share_button2)
    private val card2mediaReadOverlay: View = itemView.findViewById(R.id.card_media_read_overlay2)

    /**
     * Does not call super.bind, so all slot content, actions and the impression action are set
     * here.
     */
    override fun bind(card: ShadowCard) {

        // With a null list, neither slot is touched and only the styling step runs.
        val mediaItems: List<MediaItem>? = Card.getMediaItems(card)
        if (mediaItems != null) {
            // The custom impression action is registered only when there are exactly two items,
            // because it reports both ids; with one or three items no action is set here.
            if (mediaItems.size == 2) {
                cardView.setCardImpCustomAction {
                    cardView.redesignAnalyticsReporter.reportA14CardImpressionEvent(
                        cardView.major, cardView.minor, mediaItems[0].id, mediaItems[1].id, Config.APP_ID,
                            card.analyticsId
                    )
                }
            }
            // Items past the second are ignored: with three items, slots 1 and 2 show items 0 and
            // 1.
            if (mediaItems.size > 0) {
                val mediaItem1 = mediaItems[0]
                bindMediaItem(
                    mediaItem1,
                    card1mediaTitle,
                    card1date,
                    card1mediaImage,
                    card1ShareButton,
                    card1Container,
                    card.analyticsId,
                    card1mediaIconOverlay,
                    card1LiveIndicator,
                    card1mediaReadOverlay,
                    card.style
                )
            }
            if (mediaItems.size > 1) {
                val mediaItem2 = mediaItems[1]
                bindMediaItem(
                    mediaItem2,
                    card2mediaTitle,
                    card2date,
                    card2mediaImage,
                    card2ShareButton,
                    card2Container,
                    card.analyticsId,
                    card2mediaIconOverlay,
                    card2LiveIndicator,
                    card2mediaReadOverlay,
                    card.style
                )
            }
            // INVISIBLE rather than GONE keeps the second slot's space in the layout when only one
            // item is present.
            cardView2.visibility = if (mediaItems.size > 1) View.VISIBLE else View.INVISIBLE
        }

        // Runs whether or not any items were bound.
        updateStyling(card.style)

    }

    /**
     * mediaOverlay and mediaReadOverlay may be null; when they are, the type-icon and read-state
     * steps skip or simply hide them.
     */
    private fun bindMediaItem(mediaItem: MediaItem, titleView: TextView, dateView: TextView,
                              mediaImage: ImageView, shareButton: YCShareButtonView, container: View,
                              analyticId: String, mediaOverlay: ImageView?,
                              liveIndicator: ImageView, mediaReadOverlay: View?, cardStyle: Style) {

        // Writes the card's major value onto the item, so the later click analytics and share data
        // that read resourceMajor carry it.
        mediaItem.resourceMajor = cardView.major

        // Set title
        titleView.text = mediaItem.title

        // Set date
        try {
            // A ParseException falls back to the raw date string; any other exception propagates
            // out of bind.
            dateView.text = DateFormatter.formatDate(mediaItem.dateObject, DateFormatter.DATE_FORMATTER_MONTH_SHORT)
        } catch (e: ParseException) {
            dateView.text = mediaItem.date_string
        }

        // The date text is set even when the style hides it, so the view always holds the current
        // item's date.
        if (cardStyle.showDate) {
            dateView.show()
        } else {
            dateView.hide()
        }

        // The live indicator shows only when the item is live now, the style enables it and the
        // config flag is on; any one false hides it.
        if (mediaItem.live_now && cardStyle.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS) {
            liveIndicator.show()
        } else {
            liveIndicator.hide()
        }

        // Set image
        Glide.with(context).clear(mediaImage)
        // The generic bitmap for the item's type is the placeholder; clearing first cancels any
        // earlier Glide request on this reused ImageView, so an old load cannot replace the new
        // image.
        mediaImage.setImageBitmap(MediaIconFactory.getGenericBitmap(context, mediaItem.type))
        val url = mediaItem.fullImageUrl.trim()
        // A blank or whitespace-only URL leaves the placeholder in place.
        if (url.isNotEmpty()) {
            Glide.with(context).load(mediaItem.fullImageUrl.trim()).into(mediaImage)
        }

        // Check read
        if (!mediaItem.live_event && mediaReadOverlay != null && !Config.APP_ID.equals( "NBA_HOU", true )) {

            // if id is null or empty, get group id instead
            var itemIdentifier : String? = if (TextUtils.isEmpty(mediaItem.id)) {
                // The identifier prefers id, then groupId, else null; for example, id "" and
                // groupId "g1" gives "g1".
                if (TextUtils.isEmpty(mediaItem.groupId)) {
                    null
                } else {
                    mediaItem.groupId
                }
            } else {
                mediaItem.id
            }

            if (itemIdentifier != null){
                // The overlay view and identifier go to IsItemReadTask, which decides the
                // overlay's state asynchronously.
                val task = IsItemReadTask(mediaReadOverlay, context)
                task.execute(itemIdentifier)
            } else {
                // With no usable identifier the read state cannot be looked up, so the overlay is
                // hidden.
                mediaReadOverlay.hide()
            }
        } else {
            // Live events, the excluded app id and a missing overlay all end with no read overlay
            // shown.
            mediaReadOverlay?.hide()
        }

        // Set media overlay
        if (mediaOverlay != null) {
            // Only audio and video items get a type icon; every other type hides it.
            when (mediaItem.type) {
                MediaItem.Type.AUDIO -> {
                    mediaOverlay.setImageResource(R.drawable.audio_button_alt)
                    mediaOverlay.show()
                }
                MediaItem.Type.VIDEO -> {
                    mediaOverlay.setImageResource(R.drawable.video_play_button_alt)
                    mediaOverlay.show()
                }
                else -> {
                    mediaOverlay.hide()
                }
            }
        }

        // Set actions

        // Card click
        container.setOnClickListener {
            // The card-level analytics click is reported for every tap, before the item opens.
            val redesignAnalyticsReporter = cardView.redesignAnalyticsReporter
            redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major,
                cardView.minor,
                redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                    ContentType.Media,
                    analyticId,
                    -1,
                    mediaItem.id
                ),
                Config.APP_ID
            )

            // A clickthrough URL takes precedence over playback; playback registers a media-item
            // click and starts MediaActivity, passing "VOD" only for video.
            if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL)) {
                // Handle clickthrough, if defined
                YCUrlResolver.get()?.resolveUrl(mediaItem.cardData.clickthroughURL, context)
            } else {
                // Register the click with analytics, then play the item
                AnalyticsManager.registerMediaItemClickEvent(mediaItem.resourceMajor, mediaItem.resourceMinor, mediaItem.id, null)
                MediaActivity.playMediaItem(context, mediaItem, if (mediaItem.type === MediaItem.Type.VIDEO) "VOD" else null, null)
            }
            // Shows the read overlay right away, under the same conditions as the read lookup, so
            // the slot looks read without waiting for a rebind.
            if (!mediaItem.live_event && mediaReadOverlay != null && !Config.APP_ID.equals( "NBA_HOU", true )) {
                mediaReadOverlay.visibility = View.VISIBLE
            }
        }

        // Share button
        if (cardStyle.showShareButton) {
            // Options mode takes precedence over sharing; with a null provider the options button
            // shows but its click does nothing.
            if (Config.USE_CARDS_MEDIA_OPTIONS) {
                shareButton.setImageResource(R.drawable.icon_more_vertical)
                shareButton.setOnClickListener { provider?.showCardMediaActionSheet(mediaItem, cardStyle) }
                shareButton.contentDescription = context.getString(R.string.acc_item_options, MediaItem.Type.toReadableType(mediaItem.type), mediaItem.title)
                shareButton.show()
            } else if (mediaItem.social.isShareable) {
                shareButton.setImageResource(R.drawable.icon_share)
                shareButton.setShareData(mediaItem, mediaItem.resourceMajor, mediaItem.resourceMinor)
                shareButton.contentDescription = context.resources.getString(R.string.acc_card_view_share_btn_with_title, mediaItem.title)
                shareButton.show()
            } else {
                shareButton.hide()
            }
        } else {
            shareButton.hide()
        }
    }

    /**
     * The primary color tints both titles and both share or options buttons.
     */
    override fun updateCardPrimaryTextColor(color: Int) {

        // APPLY TO TITLE
        card1mediaTitle.setTextColor(color)
        card2mediaTitle.setTextColor(color)

        // APPLY TO OPTIONS BUTTON
        card1ShareButton.setColorFilter(color)
        card2ShareButton.setColorFilter(color)
    }

    /**
     * The secondary color goes only to the two date views.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        // APPLY TO TIMESTAMP/DATE TEXT
        card1date.setTextColor(color)
        card2date.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(
            cardBGColor: Int,
            cardBorderColor: Int,
            topLeftBorderRadius: Int,
            topRightBorderRadius: Int,
            bottomRightBorderRadius: Int,
            bottomLeftBorderRadius: Int
    ) {
        // Both CardViews use only the top-left radius, converted from dp to pixels; the other
        // three radii reach only the drawables.
        cardView1.radius = UiUtils.dpToPixels(topLeftBorderRadius).toFloat()
        cardView2.radius = UiUtils.dpToPixels(topLeftBorderRadius).toFloat()

        // APPLY TO BACKGROUND OF CONTAINER
        val bgMediaDrawable = GradientDrawable().getStyledRectangleDrawable(
                cardBGColor,
                cardBorderColor,
                1,
                topLeftBorderRadius,
                topRightBorderRadius,
                bottomRightBorderRadius,
                bottomLeftBorderRadius
        )

        // Set as the container foreground, this border-only drawable draws over the slot's
        // content, so the image cannot cover the 1-unit border.
        val borderOnlyDrawable = GradientDrawable().getStyledRectangleDrawable(
                Color.TRANSPARENT,
                cardBorderColor,
                1,
                topLeftBorderRadius,
                topRightBorderRadius,
                bottomRightBorderRadius,
                bottomLeftBorderRadius
        )

        // APPLY TO CARD 1 CONTAINER
        card1Container.background = bgMediaDrawable
        card1Container.foreground = borderOnlyDrawable

        // APPLY TO CARD 2 CONTAINER
        card2Container.background = bgMediaDrawable
        card2Container.foreground = borderOnlyDrawable

    }

}
