package com.belravel.nba.mobile.home.recycler.topcategoryviewholders

import android.view.View
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopupType
import com.belravel.nba.mobile.home.recycler.BaseTopCategoriesViewHolder

/**
 * The chosen categories as a selection list, with the F65 list editor.
 */
class TopCategorySelectionF65Viewholder(itemView: View, loader: RecyclerViewDataLoader?, popup: RedesignCardsListPopup?) :
    BaseTopCategoriesViewHolder(itemView, loader, popup, RedesignCardsListPopupType.F65)
