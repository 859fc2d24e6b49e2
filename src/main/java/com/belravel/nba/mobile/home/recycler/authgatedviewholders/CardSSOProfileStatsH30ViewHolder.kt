package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.rockets.R

/**
 * The fan's profile stats: one label / value line per profile key the card names in its
 * additionalCardData "statKeys" (comma separated, the label under the key itself or "<key>Label").
 * A card with no keys asks the list to drop it; a card whose profile has not come yet goes to the
 * loader.
 */
class CardSSOProfileStatsH30ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?, private val actionProvider: CardsActionProvider?) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_profile_stats_title)
    private val rows: ViewGroup = itemView.findViewById(R.id.card_profile_stats_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val keys = card.additionalCardData?.get("statKeys")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        if (keys.isEmpty()) {
            actionProvider?.removeCardAtPosition(bindingAdapterPosition)
            return
        }
        val profileData = Card.getProfileDataItem(card)
        if (profileData == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        card.additionalCardData?.get("title")?.let { title.text = it }
        rows.removeAllViews()
        for (key in keys) {
            val row = inflater.inflate(R.layout.card_player_stats_row, rows, false)
            row.findViewById<TextView>(R.id.card_player_stats_row_label).apply {
                text = card.additionalCardData?.get("${key}Label") ?: key
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_player_stats_row_value).apply {
                text = profileData[key]?.value ?: "0"
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            rows.addView(row)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
