/*
 * Builds one lazy-list row for an upcoming order. The order at the given index becomes a
 * full-width card with its ticket count and status. Its title is dimmed unless the order details
 * are available, and tapping it hands the order to openOrder.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.managers.OrderState

/**
 * Row content for one upcoming order, followed by a divider unless it is the last one.
 */
class UpcomingEventsItemContent(
    private val items: List<YourEventsContract.OrderCategory.Available>,
    private val openOrder: (YourEventsContract.OrderCategory.Available) -> Unit,
    private val futureOrders: List<YourEventsContract.OrderCategory.Available>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val order = items[index]
        val isOrderAvailable = order.orderDetailsState == OrderState.Available
        // An order in the AppleRegistration state can still be tapped even though its title stays
        // dimmed, so clickability covers more states than availability does.
        val isOrderClickable = (
            isOrderAvailable ||
                order.orderDetailsState is OrderState.AppleRegistration
            )

        // The click lambda is remembered per openOrder and order, so the modifier keeps the same
        // callback until one of them changes. The semantics call merges the card's children into
        // one button node.
        OrderCard(
            order = order.order,
            ticketCount = order.ticketsCount,
            status = order.status,
            titleColor = if (isOrderAvailable) {
                MaterialTheme.colorScheme.secondary
            } else {
                // A 0.38 alpha dims the title for every state other than Available.
                MaterialTheme.colorScheme.secondary.copy(alpha = 0.38f)
            },
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = isOrderClickable,
                    onClick = remember(openOrder, order) {
                        { openOrder(order) }
                    },
                )
                .padding(16.dp)
                .semantics(mergeDescendants = true, properties = { role = Role.Button }),
        )
        // The divider is skipped only when index equals futureOrders' last index; e.g. with three
        // future orders, index 2 gets no divider.
        if (index != futureOrders.lastIndex) OrderDivider()
    }
}
