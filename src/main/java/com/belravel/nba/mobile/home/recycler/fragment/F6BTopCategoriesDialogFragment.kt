package com.belravel.nba.mobile.home.recycler.fragment

import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * The F6B card's category editor, in the colours the card list took from the card's style.
 */
class F6BTopCategoriesDialogFragment : EditSelectionDialogFragment() {
    companion object {
        fun newInstance(
            categories: ArrayList<TopCategoriesCardItem>, selected: ArrayList<TopCategoriesCardItem>,
            strokeColor: Int, backgroundColor: Int, primaryTintColor: Int, primaryTextColor: Int,
            secondaryTextColor: Int, secondaryTintColor: Int, counterTintColor: Int, counterTextColor: Int,
            adapterPosition: Int, editTitle: String, imageMaskEnabled: Boolean, internalName: String
        ): F6BTopCategoriesDialogFragment = F6BTopCategoriesDialogFragment().withArguments(
            categories.map { it.id to it.title }, selected.map { it.id }, adapterPosition, internalName, editTitle, "",
            backgroundColor, primaryTextColor, secondaryTextColor, primaryTintColor, secondaryTintColor, counterTextColor
        )
    }
}
