package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.statsviewholders.BaseStatsViewHolder

/**
 * A game box card: like CardScheduleD10ViewHolder it rests on BaseStatsViewHolder, which styles the
 * card, holds its title and asks the loader for the game's stats until they come.
 */
class ScheduleD1BViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader)
