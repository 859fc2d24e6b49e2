/*
 * Shows the player name from a card's player-stats item in one label and applies the card style;
 * updateCardPrimaryTextColor colors that label.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View

import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardStatsPlayerF30ViewHolder(itemView: View): BaseViewHolder(itemView) {

    val playerName = itemView.findViewById<FontTextView>(R.id.card_name_label)

    override fun bind(card: ShadowCard) {
        // With no item the label is not cleared, so a recycled row keeps the name from its earlier
        // bind.
        Card.getPlayerStatsItem(card)?.let {
            playerName.text = it.player_card.name
        }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        playerName.setTextColor(color)
    }
}
