package com.belravel.nba.mobile.home.recycler

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopupType

/**
 * The top categories card with the F6B editor.
 */
class TopCategoriesCardF6BViewHolder(itemView: View, loader: RecyclerViewDataLoader?, popup: RedesignCardsListPopup?) :
    BaseTopCategoriesViewHolder(itemView, loader, popup, RedesignCardsListPopupType.F6B)
