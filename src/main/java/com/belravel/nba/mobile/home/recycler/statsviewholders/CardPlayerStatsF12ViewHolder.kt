package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader

/**
 * Adds nothing; the player, his headshot and his stats come from BasePlayerStatsViewHolder.
 */
class CardPlayerStatsF12ViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BasePlayerStatsViewHolder(itemView, loader)
