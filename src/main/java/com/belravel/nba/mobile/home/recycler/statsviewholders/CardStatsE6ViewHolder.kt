package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader

/**
 * A game stats card: BaseStatsViewHolder styles it, holds its title and asks the loader for the
 * game's stats until they come.
 */
class CardStatsE6ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseStatsViewHolder(itemView, loader)
