package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader

/**
 * A team stats leaders card: BaseStatsViewHolder styles it, holds its title and asks the loader
 * for the stats until they come.
 */
class CardTeamStatsF5BViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader)
