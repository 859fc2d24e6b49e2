/*
 * Shows one loyalty point-history entry (date, title, points and description) whose description
 * expands and collapses on tap. The expanded flag for each binding adapter position sits in a map
 * shared through the view holder cache, so it survives recycling. bind reads the flag back, and
 * the click action both flips the local flag and writes it to the map. Colours arrive through the
 * base class's styling hooks, overridden below.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.loyalty.model.program.PointHistory
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.rockets.R

class CardLoyaltyPointHistoryH26NViewHolder(
    itemView: View,
    viewHolderCache: ViewHolderCacheProvider?
) : BaseViewHolder(itemView) {

    private val dateValue: TextView = itemView.findViewById(R.id.card_loyalty_point_history_date)
    private val titleValue: TextView = itemView.findViewById(R.id.card_loyalty_point_history_title)
    private val viewSeparator: TextView = itemView.findViewById(R.id.card_loyalty_point_history_separator)
    private val pointsValue: TextView = itemView.findViewById(R.id.card_loyalty_point_history_points)
    private val pointsDescription: TextView = itemView.findViewById(R.id.card_loyalty_point_history_description)
    private val pointsContainer: ViewGroup = itemView.findViewById(R.id.card_loyalty_container)
    private var isExpanded: Boolean = false
    /**
     * Maps a binding adapter position to whether that entry's description is shown. The map is
     * shared across holders.
     */
    private val h26NPointHistoryExpandedCache: MutableMap<Int, Boolean>

    init {
        // Construction throws when no cache provider is given.
        requireNotNull(viewHolderCache) { "Must provide expand/collapse cache" }
        h26NPointHistoryExpandedCache = viewHolderCache.h26NPointHistoryExpandedCache
    }

    override fun bind(card: ShadowCard) {
        Card.getLoyaltyPointHistoryItem(card)?.let {
            bindLoyaltyPointHistoryData(it, card)
        }

        // A position with no entry, or with a null value, starts collapsed.
        isExpanded = if (h26NPointHistoryExpandedCache.containsKey(bindingAdapterPosition)) {
            h26NPointHistoryExpandedCache[bindingAdapterPosition] ?: false
        } else false
        if (isExpanded) pointsDescription.show() else pointsDescription.hide()

        // The local flag and the cache are updated together, so rebinding the same position
        // restores the user's last choice.
        setCardOnClickAction {
            if (isExpanded) {
                isExpanded = false
                h26NPointHistoryExpandedCache[bindingAdapterPosition] = isExpanded
                pointsDescription.hide()
            } else {
                isExpanded = true
                h26NPointHistoryExpandedCache[bindingAdapterPosition] = isExpanded
                pointsDescription.show()
            }
        }
        updateStyling(card.style)
    }

    /**
     * A null item leaves the text views holding whatever the previous binding set.
     */
    fun bindLoyaltyPointHistoryData(loyaltyPointHistoryItem: PointHistory?, card: ShadowCard) {
        loyaltyPointHistoryItem?.let {
            // The analytics type is rebuilt from the card's content type, analytics id and
            // carousel position, with an empty final argument.
            overrideAnalyticsTypeMinor(
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                card.contentType, card.analyticsId, card.carouselPosition, ""
            ))
            // Points are shown in the number's plain toString form.
            pointsValue.text = it.points.toString()
            titleValue.text = it.title
            pointsDescription.text = it.description
            dateValue.text = it.formattedPostDate
        }
    }

    /**
     * Every text view except the separator takes the primary colour; the separator takes the
     * tertiary colour below.
     */
    override fun updateCardPrimaryTextColor(primaryTextColor: Int) {
        pointsValue.setTextColor(primaryTextColor)
        titleValue.setTextColor(primaryTextColor)
        dateValue.setTextColor(primaryTextColor)
        pointsDescription.setTextColor(primaryTextColor)
    }

    override fun updateCardTertiaryTextColor(tertiaryTextColor: Int) {
        viewSeparator.setTextColor(tertiaryTextColor)
    }

}
