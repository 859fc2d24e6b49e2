package com.belravel.nba.mobile.home.recycler.statsplayerviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.statsviewholders.BasePlayerStatsViewHolder

/**
 * The player's stats lines; binding comes from BasePlayerStatsViewHolder. It has no loader: the
 * card's own player item is drawn.
 */
class CardStatsPlayerF33ViewHolder(itemView: View, viewHolderCache: ViewHolderCacheProvider?) : BasePlayerStatsViewHolder(itemView, null)
