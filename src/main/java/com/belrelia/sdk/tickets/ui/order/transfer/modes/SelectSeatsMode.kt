/*
 * Provides the seat-selection step of the ticket transfer flow as a singleton mode that reads
 * everything it shows from the shared transfer State. Content turns the order and ticket flows
 * into a scrollable seat picker, and each ticket toggle goes back through sendEvent as a
 * ChangeTicketSelection event. The picker gets exactly one order, wrapped in a single-element
 * list. BottomPanelAction enables Continue from currentStepDataReady and sends NextMode when it is
 * clicked.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo
import com.belrelia.sdk.tickets.ui.shared.flows.AxsSelectSeatsView
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel

object SelectSeatsMode : TransferFlowMode {
    @Composable
    override fun getTitle(): String =
        stringResource(id = R.string.axs_tickets_transfer_steps_seats)

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    ) {
        // The initial value is null, so nothing is drawn until the order flow first emits.
        val order = state.order.collectAsState(null)
        // Falls back to a default TicketsData before the first emission, so available and selected
        // tickets take its defaults.
        val ticketsData = state.ticketsData.collectAsState(TransferTicketsContract.TicketsData())

        // Content renders only once the order exists. While it is null, this step shows an empty
        // area above the bottom panel.
        order.value?.let { order ->
            AxsSelectSeatsView(
                modifier = Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                title = stringResource(R.string.axs_tickets_transfer_mode_seats_title),
                // Contiguous-transfer events explain that only adjacent seats can be selected
                subtitle = stringResource(
                    if (order.event.transferContiguous) {
                        R.string.axs_tickets_transfer_mode_seats_contiguous_subtitle
                    } else {
                        // Non-contiguous events reuse the resale flow's selection subtitle rather
                        // than a transfer-specific string.
                        R.string.axs_resale_sell_mode_select_subtitle
                    }
                ),
                availableOrders = listOf(
                    AxsOrderInfo(
                        order = order,
                        availableTickets = ticketsData.value.availableTickets,
                    )
                ),
                selectedTickets = ticketsData.value.selectedTickets,
                selectedOrder = order,
                futureAvailableFormat = R.string.axs_tickets_shared_select_ticket_future_transfer_date_format,
                futureAvailableSelector = { it.transferStartDate },
                onTicketSelectionChange = { ticket, selected ->
                    sendEvent(TransferTicketsContract.Event.ChangeTicketSelection(ticket, selected))
                },
            )
        }
    }

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    ) {
        // The initial value is false, so Continue stays disabled until the readiness flow emits
        // true.
        val dataReady = state.currentStepDataReady.collectAsState(false)
        // The initial value is false, so no progress indicator shows before the loading flow first
        // emits.
        val loading = state.isLoading.collectAsState(false)

        AxsBottomActionPanel(
            text = stringResource(id = R.string.axs_tickets_transfer_btn_continue),
            color = MaterialTheme.colorScheme.background,
            enabled = dataReady.value,
            isInProgress = loading.value,
            onClick = {
                sendEvent(TransferTicketsContract.Event.NextMode)
            },
        )
    }
}
