package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider

/**
 * The default coach detail card, on the F19 player layout; binding comes from
 * BaseCoachDetailViewHolder.
 */
class CardCoachDetailF19CViewHolder(itemView: View, loader: RecyclerViewDataLoader?, viewHolderCache: ViewHolderCacheProvider?) : BaseCoachDetailViewHolder(itemView, loader)
