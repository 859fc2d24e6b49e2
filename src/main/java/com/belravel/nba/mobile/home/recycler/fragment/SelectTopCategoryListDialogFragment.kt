/*
 * Builds the category picker dialog from a card's data: each category becomes an id/title pair,
 * each selected one becomes its id, and the dialog's title and inner label come from
 * additionalData.
 */
package com.belravel.nba.mobile.home.recycler.fragment

import androidx.fragment.app.FragmentActivity
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * The F65 card's category picker; its title comes from the card's "editTitle" data.
 */
class SelectTopCategoryListDialogFragment : EditSelectionDialogFragment() {
    companion object {
        /**
         * Background, primary text, secondary text, primary tint, primary tint text and counter
         * text colours go to withArguments in that order. A missing editTitle or innerLabel key
         * becomes an empty string.
         */
        fun newInstance(
            categories: ArrayList<TopCategoriesCardItem>, selected: ArrayList<TopCategoriesCardItem>,
            strokeColor: Int, backgroundColor: Int, primaryTintColor: Int, primaryTextColor: Int,
            secondaryTextColor: Int, secondaryTintColor: Int, counterTintColor: Int, counterTextColor: Int,
            adapterPosition: Int, imageMaskEnabled: Boolean, internalName: String, activity: FragmentActivity,
            primaryTintTextColor: Int, secondaryTintTextColor: Int, additionalData: HashMap<String, String>
        ): SelectTopCategoryListDialogFragment = SelectTopCategoryListDialogFragment().withArguments(
            categories.map { it.id to it.title }, selected.map { it.id }, adapterPosition, internalName,
            additionalData["editTitle"].orEmpty(), additionalData["innerLabel"].orEmpty(),
            backgroundColor, primaryTextColor, secondaryTextColor, primaryTintColor, primaryTintTextColor, counterTextColor
        )
    }
}
