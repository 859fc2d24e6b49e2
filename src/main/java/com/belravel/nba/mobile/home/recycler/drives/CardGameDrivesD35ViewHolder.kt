package com.belravel.nba.mobile.home.recycler.drives

import android.widget.TextView
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobileapp.databinding.CardDrivesD35Binding
import com.belravel.nba.rockets.R

/**
 * A game's drives: one row per drive (team, result, and plays, yards and time).
 */
class CardGameDrivesD35ViewHolder(private val binding: CardDrivesD35Binding, private val actionProvider: CardsActionProvider?) :
    BaseViewHolder(binding.root) {

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val game = (card.data as? List<*>)?.firstOrNull() as? GameDrivesItem ?: return
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, game.id))
        binding.cardDrivesTitle.text = game.title
        binding.cardDrivesContainer.removeAllViews()
        for (drive in game.drives) {
            val row = inflater.inflate(R.layout.card_drives_d35_row, binding.cardDrivesContainer, false)
            row.findViewById<TextView>(R.id.card_drive_team).apply {
                text = drive.team
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_drive_result).apply {
                text = drive.result
                setTextColor(card.style.getCardPrimaryTintTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_drive_summary).apply {
                text = context.getString(R.string.cards_drive_summary, drive.plays, drive.yards, drive.duration)
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            binding.cardDrivesContainer.addView(row)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        binding.cardDrivesTitle.setTextColor(color)
    }
}
