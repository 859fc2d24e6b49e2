/*
 * Shows one icon per sport in a player's sport list, laid out in a row of fixed-width image views,
 * and applies the card style to the sport label.
 */
package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.rockets.R

import kotlin.math.roundToInt

class CardStatsPlayerF32ViewHolder(itemView: View): BaseViewHolder(itemView) {
    val sportLabel = itemView.findViewById<FontTextView>(R.id.card_sport_label)
    val iconContainer = itemView.findViewById<LinearLayout>(R.id.card_sport_icon_container)

    override fun bind(card: ShadowCard) {
        Card.getPlayerStatsItem(card)?.let {
            // Clearing first stops icons from an earlier bind from piling up in a recycled row;
            // with no stats item the old icons stay.
            iconContainer.removeAllViews()

            it.player_card.sports.sportList.forEach {

                with( ImageView(context) ) {
                    layoutParams = LinearLayout.LayoutParams(dpToPx(93), ViewGroup.LayoutParams.MATCH_PARENT)
                    // Each icon is 93 dp wide and as tall as the container; Picasso fills it once
                    // the image loads.
                    Picasso.get().load(it.sportIconUrl.trim()).into(this)
                    iconContainer.addView(this)
                }

            }
        }

        updateStyling(card.style)
    }
    
    /**
     * Scales by the screen's logical density: with density 2.0, 93 dp gives 186 px.
     */
    private fun dpToPx(dp: Int): Int {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        val fpixels = metrics.density * dp
        // Rounds to the nearest pixel: 93 dp at density 1.5 is 139.5 px, which becomes 140.
        return fpixels.roundToInt()
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        sportLabel.setTextColor(color)
    }
}
