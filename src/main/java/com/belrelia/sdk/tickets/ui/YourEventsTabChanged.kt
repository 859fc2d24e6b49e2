/*
 * Stores the newly selected tab and reports its index, page name and item count to onTabChanged.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.runtime.MutableIntState

internal fun tabChanged(currentTab: Int,
                               state: YourEventsContract.State,
                               onTabChanged: (Int, String, Int) -> Unit,
                               pageList: List<String>,
                               currentPageState: MutableIntState) {
    currentPageState.intValue = currentTab

    // Tab 0 counts today plus future events, so 2 and 3 give 5; tab 1 counts transferred events;
    // any other index counts past events.
    val listSize = when(currentTab) {
        0 -> (state.events.today.size + state.events.future.size)
        1 -> state.events.transferred.size
        else -> state.events.past.size
    }

    // pageList needs an entry at currentTab, or the lookup throws IndexOutOfBoundsException.
    onTabChanged(
        currentTab,
        pageList[currentTab],
        listSize
    )
}
