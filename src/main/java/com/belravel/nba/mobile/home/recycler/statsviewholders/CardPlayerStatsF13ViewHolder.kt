package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider

/**
 * Adds nothing; the player, his headshot and his stats come from BasePlayerStatsViewHolder. The
 * cache provider is taken as the registration passes it and not needed.
 */
class CardPlayerStatsF13ViewHolder(itemView: View, loader: RecyclerViewDataLoader?, viewHolderCache: ViewHolderCacheProvider?) : BasePlayerStatsViewHolder(itemView, loader)
