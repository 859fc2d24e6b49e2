package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Displays a card single stack card with stacked media items
 */
class MediaB11ViewHolder(itemView: View, provider: MiscDataProvider?) : BaseMediaViewHolder(itemView, provider) {

    /**
     * The title for this stack card
     */
    private val cardTitle = itemView.findViewById<FontTextView>(R.id.card_media_stack_title)
    /**
     * View for adding the stack items
     */
    private val stack = itemView.findViewById<ViewGroup>(R.id.card_media_stack_container)

    /**
     * With no media items, the title is hidden and the stack is emptied. Only
     * the styling at the end is applied.
     */
    override fun bind(card: ShadowCard) {
        val contents = Card.getMediaItems(card)
        if (contents != null) {
            // set the title if there is one, otherwise hide the text view
            if (card.additionalCardData.containsKey("innerTitle") && !(card.additionalCardData["innerTitle"] as CharSequence?).isNullOrEmpty()) {
                cardTitle.text = card.additionalCardData["innerTitle"] as CharSequence?
                cardTitle.show()
            } else {
                cardTitle.hide()
            }

            // remove any previous content
            stack.removeAllViews()

            // add a view for each of the media items
            contents.forEach { item ->
                if (item != null) {
                    // inflate the view for this stack item
                    val layout = inflater.inflate(R.layout.card_media_b11_stack_item, stack, false) as ConstraintLayout
                    // get and set the icon for this item
                    val typeIcon = layout.findViewById<ImageView>(R.id.card_media_stack_item_type_icon)
                    // get, set and style the title for this item
                    val title = layout.findViewById<FontTextView>(R.id.card_media_stack_item_title)
                    // Each item takes its text colour and icon tint from the card style, not from
                    // the stack title's colour.
                    title.text = item.title
                    title.setTextColor(card.style.getCardPrimaryTextColor(context))
                    typeIcon.setColorFilter(card.style.getCardPrimaryTintColor(context));


                    // inflate the proper drawable based on the item type
                    val src = when (item.type) {
                        // Any type other than these four gets the news icon.
                        MediaItem.Type.VIDEO -> R.drawable.icon_video_stack
                        MediaItem.Type.NEWS -> R.drawable.icon_news_stack
                        MediaItem.Type.PHOTOS -> R.drawable.icon_photo_stack
                        MediaItem.Type.AUDIO -> R.drawable.icon_audio_stack
                        else -> R.drawable.icon_news_stack
                    }
                    // set the icon image
                    typeIcon.setImageResource(src)
                    // set on click listener which redirects to click through url or directly opening on media page
                    layout.setOnClickListener {
                        // The card click is reported before either branch, so it is sent whether
                        // the click resolves a URL or opens the media page.
                        val analyticsReporter = cardView.redesignAnalyticsReporter
                        analyticsReporter.reportCardClickEvent(
                            cardView.major,
                            cardView.minor,
                            analyticsReporter.buildAnalyticsTypeMinor(ContentType.Media, card.analyticsId, -1, item.id),
                            Config.APP_ID
                        )
                        // check if there is a click through url
                        if (!TextUtils.isEmpty(item.cardData.clickthroughURL)) {
                            // If no resolver is available, the click does nothing beyond the
                            // analytics report.
                            val urlResolver = YCUrlResolver.get()
                            urlResolver?.resolveUrl(item.cardData.clickthroughURL, context)
                        } else {
                            // register the click event for this item
                            AnalyticsManager.registerMediaItemClickEvent(
                                item.resourceMajor,
                                item.resourceMinor,
                                item.id,
                                null
                            )
                            // launch the media page for this item
                            MediaActivity.playMediaItem(context, item, if (item.type == MediaItem.Type.VIDEO) "VOD" else null, null)
                        }
                    }
                    // add the stack item to the stack view
                    stack.addView(layout)
                }
            }
        } else {
            cardTitle.hide()
            stack.removeAllViews()
        }
        // card styles
        val cardStyleData: Style = card.style
        // Styling runs whether or not media items were found.
        updateStyling( cardStyleData)
    }

    /**
     * The stack title uses the secondary text colour, while each item title uses the primary text
     * colour.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        super.updateCardSecondaryTextColor(color)
        cardTitle.setTextColor(color)
    }
}
