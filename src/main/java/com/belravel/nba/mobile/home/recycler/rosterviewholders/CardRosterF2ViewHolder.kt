/*
 * Shows one roster player on a card. The player comes from Card.getRosterItem, and an analytics
 * minor type is built from the card and the player id. The container is then cleared and refilled
 * with a newly inflated player layout, whose text comes from the player and whose colors come from
 * card.style. Tapping the layout opens the player's clickthrough URL if one is set, otherwise
 * PlayerActivity for that player id.
 */
package com.belravel.nba.mobile.home.recycler.rosterviewholders

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

class CardRosterF2ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(card: ShadowCard) {
        updateStyling(card.style)

        // A card without a roster item binds nothing further and leaves the container empty.
        val rosterItem: StatisticsPlayer = Card.getRosterItem(card) ?: run {
            container?.removeAllViews()
            return
        }

        // The player id goes into the analytics minor type, so each player card reports a distinct
        // value.
        val localClickValue = rosterItem.id
        cardView.redesignAnalyticsReporter.apply {
            val analyticsTypeMinor = buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, localClickValue)
            overrideAnalyticsTypeMinor(analyticsTypeMinor)
        }

        // If there would happen to be a previously inflated layout, remove all views from container
        container?.removeAllViews()
        // Inflate new layout into container
        val layout = inflater.inflate(R.layout.card_roster_f2_player_layout, container, false) as ConstraintLayout
        val playerName = layout.findViewById<FontTextView>(R.id.card_roster_player_name)
        val playerInfo = layout.findViewById<FontTextView>(R.id.card_roster_player_info)
        val playerImage = layout.findViewById<ImageView>(R.id.card_roster_player_image)
        val playerPosition = layout.findViewById<FontTextView>(R.id.card_roster_player_position)
        val separator = layout.findViewById<View>(R.id.card_roster_vertical_separator)

        playerName.text = rosterItem.name
        playerPosition.text = rosterItem.position
        playerName.setTextColor(card.style.getCardPrimaryTextColor(context))
        playerPosition.setTextColor(card.style.getCardPrimaryTintColor(context))
        // The three fields are joined with bullets, e.g. number 23, height 6-8 and weight 220 lbs
        // give "#23 • 6-8 • 220 lbs".
        playerInfo.text = "#${rosterItem.number} • ${rosterItem.height} • ${rosterItem.weight}"
        playerInfo.setTextColor(card.style.getCardSecondaryTextColor(context))
        // A blank or whitespace-only URL skips loading, so the fresh ImageView keeps its layout
        // default; otherwise the trimmed URL is loaded.
        if (rosterItem.imageUrl.trim().isNotEmpty())
            Picasso.get().load(rosterItem.imageUrl.trim()).into(playerImage)
        separator.setBackgroundColor(card.style.getCardBorderColor(context))

        // The listener captures this bind's rosterItem, so a recycled holder opens the player it
        // shows now.
        layout.setOnClickListener {
            // Clickthrough URL
            if (rosterItem.cardData.clickthroughURL.isNotBlank()) {
                // If YCUrlResolver.get() returns null, the tap does nothing; it does not fall back
                // to PlayerActivity.
                YCUrlResolver.get()?.resolveUrl(rosterItem.cardData.clickthroughURL, context)
            } else {
                val intent = PlayerActivity.getIntent(context, rosterItem.id)
                context.startActivity(intent)
            }
        }
        container?.addView(layout)
    }
}
