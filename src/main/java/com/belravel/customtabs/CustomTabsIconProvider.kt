package com.belravel.customtabs

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.google.android.material.tabs.TabLayout
import com.belravel.customtabs.customtabtypes.CustomTabBase

/** The card corner radius of the cards' style, which the tabs' borders follow. */
typealias CardCornerRadius = com.belravel.nba.mobile.home.cards.Style.CardCornerRadius

/**
 * Implemented by the pager adapter of a [CustomTabLayout]: the kind of tab at each position, its
 * icon and the indicator and border style.
 */
interface CustomTabsIconProvider {
    fun getType(position: Int): CustomTabType?

    /** The URL of the icon of the tab at [position], or null for none. */
    fun getTabIcon(context: Context, position: Int): String?

    fun getUnselectedTabIndicatorColor(context: Context): Int?

    fun getBorderRadius(): CardCornerRadius?
}

/** A kind of custom tab: it styles the layout and builds each tab's view. */
interface CustomTabType {
    fun setStyle(layout: CustomTabLayout)

    fun getView(tab: TabLayout.Tab, layout: CustomTabLayout): CustomTabBase<out ViewDataBinding>?
}
