package com.belravel.nba.mobile.home.cards

/**
 * A modal sheet that holds a card list and takes its colours from the list's style.
 */
interface ModalCardsFragmentHost {
    fun applyModalSheetStyle(
        titlebarBackgroundColor: Int,
        titlebarTextColor: Int,
        headerColor: Int,
        showTitlebar: Boolean
    )
}
