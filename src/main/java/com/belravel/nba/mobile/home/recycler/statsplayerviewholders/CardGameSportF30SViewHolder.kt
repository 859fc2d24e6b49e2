/*
 * Shows the sport name of a card's game-sport item in one label and applies the card style;
 * updateCardPrimaryTextColor colors that label.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View

import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

class CardGameSportF30SViewHolder(itemView: View): BaseViewHolder(itemView) {

    val sportName = itemView.findViewById<FontTextView>(R.id.card_name_label)

    override fun bind(card: ShadowCard) {
        // With no item the label is not cleared, so a recycled row keeps its earlier name.
        Card.getGameSportItem(card)?.let {
            sportName.text = it.sportsName
        }

        updateStyling(card.style)
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        sportName.setTextColor(color)
    }
}
