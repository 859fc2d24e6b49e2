/*
 * Writes up to five stat lines from the detail into name/value TextView pairs, which are looked up
 * once per holder. Every bind rewrites all five slots, so no text, visibility or colour from a
 * previously bound card survives.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import android.widget.TextView
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.rockets.R

/**
 * The player's first five stats in the five fixed slots of the F11 layout; slots without a stat are
 * hidden.
 */
class CardPlayerStatsF37ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePlayerStatsViewHolder(itemView, loader) {

    /**
     * The order here is the display order: slot i shows detail.lines[i], and any sixth or later
     * line is never shown.
     */
    private val slots: List<Pair<TextView, TextView>> = listOf(
        Pair(itemView.findViewById(R.id.card_team_stats_stat1_name), itemView.findViewById(R.id.card_team_stats_stat1_value)),
        Pair(itemView.findViewById(R.id.card_team_stats_stat2_name), itemView.findViewById(R.id.card_team_stats_stat2_value)),
        Pair(itemView.findViewById(R.id.card_team_stats_stat3_name), itemView.findViewById(R.id.card_team_stats_stat3_value)),
        Pair(itemView.findViewById(R.id.card_team_stats_stat4_name), itemView.findViewById(R.id.card_team_stats_stat4_value)),
        Pair(itemView.findViewById(R.id.card_team_stats_stat5_name), itemView.findViewById(R.id.card_team_stats_stat5_value))
    )

    override fun bindDetail(detail: PersonDetail, card: ShadowCard) {
        slots.forEachIndexed { index, (name, value) ->
            val line = detail.lines.getOrNull(index)
            // The text is blanked as well as hidden, so an old value cannot reappear if the slot
            // is made visible later.
            name.text = line?.first ?: ""
            value.text = line?.second ?: ""
            name.visibility = if (line == null) View.GONE else View.VISIBLE
            // The value copies the name's visibility, so the pair always shows or hides together.
            value.visibility = name.visibility
            // Colours are set on every bind because the style can differ between the cards this
            // holder is recycled for.
            name.setTextColor(card.style.getCardSecondaryTextColor(context))
            value.setTextColor(card.style.getCardPrimaryTextColor(context))
        }
    }
}
