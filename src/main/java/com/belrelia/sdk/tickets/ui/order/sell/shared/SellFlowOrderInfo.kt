/*
 * Shows the order header for the listing (sell) flow, with a badge that displays how many tickets
 * are being listed. The ListingFlowOrderInfo overloads narrow their input step by step: a Flow is
 * collected into state, the OrderData is reduced to its selected order and selected-ticket count,
 * and the last overload passes these to AxsTicketsFlowOrderInfo with TicketsIcon as its slot.
 * ListingReviewOrderInfo puts the same icon inside AxsReviewOrderInfo.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract
import com.belrelia.sdk.tickets.ui.shared.flows.AxsReviewOrderInfo
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowOrderInfo
import com.belrelia.sdk.ui.providers.localCustomizedTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview

import kotlinx.coroutines.flow.Flow

@Composable
fun ListingFlowOrderInfo(
    orderData: Flow<SellTicketsContract.OrderData>,
    modifier: Modifier = Modifier,
    customizationSupported: Boolean = false,
) {
    // The initial value is null, so nothing is composed until the flow emits its first value; each
    // later emission recomposes the header with the new data.
    orderData.collectAsState(null).value?.let { ListingFlowOrderInfo(it, modifier, customizationSupported) }
}

@Composable
fun ListingFlowOrderInfo(
    orderData: SellTicketsContract.OrderData,
    modifier: Modifier = Modifier,
    customizationSupported: Boolean = false,
) {
    val selectedOrder = orderData.selectedOrder
    // With no selected order this composes nothing, so the header is absent rather than empty.
    if (selectedOrder != null) {
        // The badge shows the size of selectedTickets, so three selected tickets display "3".
        ListingFlowOrderInfo(selectedOrder, orderData.selectedTickets.size, modifier, customizationSupported)
    }
}

@Composable
fun ListingFlowOrderInfo(
    order: AXSOrder,
    ticketsCount: Int,
    modifier: Modifier = Modifier,
    customizationSupported: Boolean = false,
) {
    // Marking the header as a heading lets screen-reader users jump straight to it.
    AxsTicketsFlowOrderInfo(order, modifier.semantics { heading() }, customizationSupported) {
        TicketsIcon(ticketsCount, customizationSupported)
    }
}

@Composable
fun ListingReviewOrderInfo(
    order: AXSOrder,
    ticketsCount: Int,
    modifier: Modifier = Modifier,
    customizationSupported: Boolean = false,
) {
    AxsReviewOrderInfo(order, modifier, customizationSupported) { TicketsIcon(ticketsCount, customizationSupported) }
}

@Composable
private fun TicketsIcon(ticketsCount: Int, customizationSupported: Boolean = false) {
    // Passing true merges the children's semantics, so the icon description and the count are read
    // as one node. The icon sits at top-start of the 34 dp box and the count is layered over it.
    Box(Modifier.size(34.dp).semantics(true) {}, contentAlignment = Alignment.TopStart) {
        Icon(
            painterResource(R.drawable.ic_sell_tickets),
            "Tickets",
            tint = localCustomizedTheme.current.color(customizationSupported, { it.primary }, { it.onPrimary }),
        )
        Text(
            text = ticketsCount.toString(),
            modifier = Modifier.align(Alignment.Center).padding(start = 2.dp, top = 2.dp),
            color = localCustomizedTheme.current.color(
                customizationSupported,
                { it.primary },
                { it.onPrimary },
                { it.surface },
            ),
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

@Preview
@Composable
private fun Preview(@PreviewParameter(OrderPreviewProvider::class) order: AXSOrder) {
    // Previews each provided order with a count of 1.
    AxsThemePreview { ListingFlowOrderInfo(order, 1) }
}
