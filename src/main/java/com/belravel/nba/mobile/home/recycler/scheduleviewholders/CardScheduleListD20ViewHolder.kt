/*
 * Extends the F9 schedule list with the opponent's logo in each game row: the base fills the row's
 * texts first, then this override loads the light-background logo into the row's image view.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.rockets.R

/**
 * The schedule list (D20) with the opponent's logo at the start of each game's row.
 */
class CardScheduleListD20ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : CardScheduleListF9ViewHolder(itemView, loader) {

    override fun bindRow(row: View, game: ScheduleGame, style: Style) {
        super.bindRow(row, game, style)
        val logo = row.findViewById<ImageView>(R.id.card_schedule_list_row_logo)
        val url = LogoFactory.logoUrl(game.opponent.tricode, LogoFactory.BackgroundType.LIGHT)
        // A null or blank URL sets the default team logo at once; any other URL is trimmed and
        // loaded by Picasso with that same logo as placeholder.
        if (!url.isNullOrBlank()) {
            Picasso.get().load(url.trim()).placeholder(R.drawable.icon_teamlogo_default).into(logo)
        } else {
            logo.setImageResource(R.drawable.icon_teamlogo_default)
        }
        logo.visibility = View.VISIBLE
    }
}
