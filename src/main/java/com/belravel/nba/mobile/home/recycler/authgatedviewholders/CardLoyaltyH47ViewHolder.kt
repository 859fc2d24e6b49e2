/*
 * Binds the achievement-groups card from the first element of its data list when that element is a
 * LoyaltyProgramAchievements. Otherwise it passes the card and the holder's adapter position to
 * the loader and returns. On success it optionally replaces the title and then rebuilds one
 * inflated stats row per group inside the container. The group name takes the primary text colour
 * and the completion count the secondary one.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.newloyalty.model.achievement.LoyaltyProgramAchievements
import com.belravel.nba.rockets.R

/**
 * The achievement groups: one row per group with its name and how many of its achievements the
 * fan completed ("3 / 10"). A card whose groups have not come yet goes to the loader.
 */
class CardLoyaltyH47ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.card_loyalty_groups_title)
    private val rows: ViewGroup = itemView.findViewById(R.id.card_loyalty_groups_container)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val achievements = (card.data as? List<*>)?.firstOrNull() as? LoyaltyProgramAchievements
        if (achievements == null) {
            loader?.loadDataFor(card, bindingAdapterPosition)
            return
        }
        // Without a "title" key, the title keeps its layout text or the text from an earlier bind.
        card.additionalCardData?.get("title")?.let { title.text = it }
        // Rows are removed and rebuilt on every successful bind, so a recycled holder never shows
        // an earlier card's rows. An empty group list leaves the container empty.
        rows.removeAllViews()
        for (group in achievements.groups) {
            val row = inflater.inflate(R.layout.card_player_stats_row, rows, false)
            row.findViewById<TextView>(R.id.card_player_stats_row_label).apply {
                text = group.name
                // Rows are coloured here from the style because updateCardPrimaryTextColor only
                // colours the title.
                setTextColor(card.style.getCardPrimaryTextColor(context))
            }
            row.findViewById<TextView>(R.id.card_player_stats_row_value).apply {
                text = "${group.counts.uniqueCompletions} / ${group.counts.uniqueAchievements}"
                setTextColor(card.style.getCardSecondaryTextColor(context))
            }
            rows.addView(row)
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        title.setTextColor(color)
    }
}
