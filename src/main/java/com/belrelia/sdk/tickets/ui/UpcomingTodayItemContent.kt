/*
 * Draws the today section by handing the fixed list of today's events and the open-order callback
 * to TodayEvents, without consulting the item scope it is given.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class UpcomingTodayItemContent(
    private val eventsToday: List<@JvmSuppressWildcards YourEventsContract.OrderCategory.Available>,
    private val openOrder: (YourEventsContract.OrderCategory.Available) -> Unit
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        TodayEvents(
            events = eventsToday,
            onOpenOrder = openOrder
        )
    }
}
