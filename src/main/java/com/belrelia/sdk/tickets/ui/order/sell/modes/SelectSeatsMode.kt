/*
 * Renders the seat-selection step of selling tickets. It passes the order data from the contract
 * state to a shared seat-selection view and turns that view's taps back into contract events.
 * Order taps become SelectOrder events and ticket toggles become ChangeTicketSelection events,
 * both sent through sendEvent. No state is held here.
 */
package com.belrelia.sdk.tickets.ui.order.sell.modes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract
import com.belrelia.sdk.tickets.ui.shared.flows.AxsSelectSeatsView

@Composable
internal fun SelectSeatsMode(
    orderData: SellTicketsContract.OrderData,
    sendEvent: (SellTicketsContract.Event) -> Unit
) {
    // When sellTogether is true, the subtitle asks for contiguous seats; otherwise the general
    // selection subtitle is used.
    val instructions = if (orderData.sellTogether) {
        R.string.axs_resale_sell_mode_select_contiguous_subtitle
    } else {
        R.string.axs_resale_sell_mode_select_subtitle
    }
    
    // The view is given each ticket's listingStartDate for future availability, together with the
    // future sell date format string.
    AxsSelectSeatsView(
        modifier = Modifier.padding(horizontal = 16.dp),
        subtitle = stringResource(instructions),
        availableOrders = orderData.availableOrders,
        selectedOrder = orderData.selectedOrder,
        selectedTickets = orderData.selectedTickets,
        futureAvailableFormat = R.string.axs_tickets_shared_select_ticket_future_sell_date_format,
        futureAvailableSelector = { it.listingStartDate },
        onOrderClick = { sendEvent(SellTicketsContract.Event.SelectOrder(order = it)) },
        onTicketSelectionChange = { ticket, isSelected ->
            sendEvent(
                SellTicketsContract.Event.ChangeTicketSelection(
                    ticket = ticket,
                    isSelected = isSelected
                )
            )
        }
    )
}
