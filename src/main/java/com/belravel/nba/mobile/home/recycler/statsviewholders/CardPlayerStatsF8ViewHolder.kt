package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * The default player stats card; the player, his headshot and his stats come from
 * BasePlayerStatsViewHolder.
 */
class CardPlayerStatsF8ViewHolder(itemView: View, loader: RecyclerViewDataLoader?, private val provider: MiscDataProvider?) : BasePlayerStatsViewHolder(itemView, loader)
