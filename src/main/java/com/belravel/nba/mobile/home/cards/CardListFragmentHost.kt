package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.model.DynamicTitleBarData

/**
 * A screen or fragment that holds a card list and styles its title bar as the list's response asks.
 */
interface CardListFragmentHost {
    fun applyTitlebarStyling(
        backgroundColor: Int,
        tintColor: Int,
        showTitlebar: Boolean,
        data: DynamicTitleBarData?,
        style: Style? = null
    )
}
