/*
 * Fills a media card from the box-score data attached to a ShadowCard, and asks a loader to fetch
 * that data when none is attached yet. If the featured media item has a blank id, the card shows a
 * fallback "game summary" title and a no-info block. Otherwise it shows the item's title and
 * description and installs a click action. That action either resolves the item's clickthrough URL
 * or logs the click and starts media playback. The colour overrides route the primary colour to
 * the title and no-info text, and the secondary colour to the description.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * loader is nullable; when it is null and the card has no stats yet, bind only applies styling and
 * fills nothing.
 */
class CardMediaB22ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val title = itemView.findViewById<FontTextView>(R.id.card_media_title)
    private val desc = itemView.findViewById<FontTextView>(R.id.card_media_desc)
    private val noInfoContainer = itemView.findViewById<ViewGroup>(R.id.no_info_container)
    private val noInfoText = itemView.findViewById<FontTextView>(R.id.no_info_text)

    override fun bind(card: ShadowCard) {
        val style = card.style
        updateStyling(style)

        if (Card.getGameStatsItem(card) == null) {
            // Nothing else is bound in this pass, so the text views keep whatever values they held
            // from an earlier bind until stats arrive.
            loader?.loadDataFor(card, adapterPosition)
        } else {
            val boxscore = Card.getGameStatsItem(card)
            boxscore?.let {
                bindStatsCard(boxScore = boxscore, card = card)
            }
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        // A blank id counts as "no featured media": the fallback title and the no-info container
        // take the place of the description.
        if (boxScore.featuredMediaItem.id.isBlank()) {
            title.text = context.resources.getString(R.string.card_b22_game_summary)
            noInfoContainer.show()
            desc.hide()
        } else {
            title.text = boxScore.featuredMediaItem.title
            desc.text = boxScore.featuredMediaItem.description
            desc.show()
            noInfoContainer.hide()

            // The lambda reads boxScore when the card is clicked, so it acts on the data from the
            // most recent bindStatsCard call that reached this branch.
            setCardOnClickAction {
                // A non-empty clickthrough URL takes precedence over playback; only when it is
                // empty is the click logged and the item played.
                if (!TextUtils.isEmpty(boxScore.featuredMediaItem.cardData.clickthroughURL)) {
                    YCUrlResolver.get()?.resolveUrl(boxScore.featuredMediaItem.cardData.clickthroughURL, context)
                } else {
                    AnalyticsManager.registerMediaItemClickEvent(boxScore.featuredMediaItem.resourceMajor, boxScore.featuredMediaItem.resourceMinor, boxScore.featuredMediaItem.id, null)
                    // Only VIDEO items pass "VOD" as the third argument; audio and other types
                    // pass null.
                    MediaActivity.playMediaItem(context, boxScore.featuredMediaItem, if (boxScore.featuredMediaItem.type == MediaItem.Type.VIDEO) "VOD" else null, null)
                }
            }
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
        // The no-info text uses the same primary colour as the title, so the fallback state
        // matches the normal title colour.
        noInfoText.setTextColor(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        desc.setTextColor(color)
    }

}
