package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider

/**
 * The starting five of a game: BaseStatsViewHolder styles it, holds its title and asks the loader
 * for the game's stats until they come. The cache provider is taken as the registration passes it.
 */
class CardStarting5G50ViewHolder(itemView: View, loader: RecyclerViewDataLoader?, viewHolderCache: ViewHolderCacheProvider?) : BaseStatsViewHolder(itemView, loader)
