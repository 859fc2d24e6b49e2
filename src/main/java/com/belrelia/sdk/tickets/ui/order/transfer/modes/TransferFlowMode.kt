package com.belrelia.sdk.tickets.ui.order.transfer.modes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState

import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.shared.TransferFlowOrderInfo
import com.belrelia.sdk.tickets.ui.shared.flows.AxsFlowMode

/**
 * Every step of the transfer flow (in this package and its recipient packages) draws its
 * content and bottom action from the same State and event sink.
 */
interface TransferFlowMode : AxsFlowMode<TransferTicketsContract.State, TransferTicketsContract.Event> {
    @Composable
    override fun getTitle(): String?

    @Composable
    override fun Content(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    )

    @Composable
    override fun BottomPanelAction(
        state: TransferTicketsContract.State,
        sendEvent: (TransferTicketsContract.Event) -> Unit,
    )
}

/**
 * Shows the order summary with the selected tickets followed by [block];
 * renders nothing while the order is not loaded.
 */
@Composable
fun TransferOrderTickets(
    state: TransferTicketsContract.State,
    block: @Composable (TransferTicketsContract.TicketsData) -> Unit
) {
    val order = state.order.collectAsState(null).value ?: return
    // Until ticketsData emits, block receives a default TicketsData.
    val ticketsData = state.ticketsData.collectAsState(TransferTicketsContract.TicketsData())

    TransferFlowOrderInfo(order, ticketsData.value.selectedTickets)
    block(ticketsData.value)
}
