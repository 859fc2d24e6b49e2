package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader

/**
 * Adds nothing; the coach and his details come from BaseCoachDetailViewHolder.
 */
class CardCoachDetailF18CViewHolder(itemView: View, loader: RecyclerViewDataLoader?) : BaseCoachDetailViewHolder(itemView, loader)
