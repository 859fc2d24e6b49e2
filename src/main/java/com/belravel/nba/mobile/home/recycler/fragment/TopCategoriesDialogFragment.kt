/*
 * Builds the category editor dialog for a card, taking its colours from the card's Style rather
 * than from colour values passed by the caller.
 */
package com.belravel.nba.mobile.home.recycler.fragment

import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.common.android.application.BaseApplication

/**
 * The F6 card's category editor, in the card's style.
 */
class TopCategoriesDialogFragment : EditSelectionDialogFragment() {
    companion object {
        fun newInstance(
            categories: ArrayList<TopCategoriesCardItem>, selected: ArrayList<TopCategoriesCardItem>,
            adapterPosition: Int, style: Style, editTitle: String, internalName: String
        ): TopCategoriesDialogFragment {
            // The application instance is the context used to resolve the Style's colours, so this
            // factory needs no activity.
            val context = BaseApplication.getInstance()
            // The inner label is always empty here. The tertiary text colour fills the last colour
            // slot.
            return TopCategoriesDialogFragment().withArguments(
                categories.map { it.id to it.title }, selected.map { it.id }, adapterPosition, internalName, editTitle, "",
                style.getCardBGColor(context), style.getCardPrimaryTextColor(context), style.getCardSecondaryTextColor(context),
                style.getCardPrimaryTintColor(context), style.getCardPrimaryTintTextColor(context), style.getCardTertiaryTextColor(context)
            )
        }
    }
}
