package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider

/**
 * A cheerleader's details drawn on the F19 player layout; binding comes from
 * CardCheerleaderDetailG11ViewHolder.
 */
class CardCheerleaderDetailF19LViewHolder(itemView: View, loader: RecyclerViewDataLoader?, viewHolderCache: ViewHolderCacheProvider?) : CardCheerleaderDetailG11ViewHolder(itemView, loader)
