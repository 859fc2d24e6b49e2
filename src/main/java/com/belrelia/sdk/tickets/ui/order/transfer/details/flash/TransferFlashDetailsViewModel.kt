/*
 * Shows the details of one flash transfer inside an order and lets the user recall it. getTickets
 * keeps only the order's tickets whose forwarding transfer action id equals transferId, and the
 * pending checks on those tickets are handed to TicketsManager. Recall progress is held in
 * recallState, which starts as Available, and uiState republishes each of its values on top of the
 * base class's initialState. A Recall event runs through AsyncLoader, which sets InProgress and
 * then Available or Failed. On success it also reloads all orders, queues a TransferRecalled
 * message and emits a TransferRecalled effect.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.details.flash

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsContract
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsViewModel
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class TransferFlashDetailsViewModel(
    @InjectedParam private val transferId: String,
    @InjectedParam orderId: String,
    ordersManager: OrdersManager,
    private val ticketsManager: TicketsManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
) : TransferDetailsViewModel(orderId, ordersManager) {
    private val recallState: MutableStateFlow<TransferDetailsContract.RecallState> =
        MutableStateFlow(TransferDetailsContract.RecallState.Available)

    /**
     * A ticket with no forwardedTo never matches, so the result is empty when no ticket belongs to
     * this transfer.
     */
    override fun getTickets(order: AXSOrder): List<AXSTicket> =
        order.tickets.filter { ticket ->
            ticket.forwardedTo?.transferActionId == transferId
        }

    override fun isPendingTransfer(tickets: List<AXSTicket>): Boolean {
        return ticketsManager.isPendingTransfer(tickets)
    }

    override fun isPendingClaim(tickets: List<AXSTicket>): Boolean = ticketsManager.isPendingClaim(tickets)

    // Every recall state change is published on top of the initial screen state.
    override val uiState: Flow<TransferDetailsContract.State> =
        recallState.map { initialState.copy(recallState = it) }

    override fun handleEvent(event: TransferDetailsContract.Event) {
        // The base class handles every event first; the when only adds the Recall branch.
        super.handleEvent(event)
        when (event) {
            TransferDetailsContract.Event.Recall -> recall()
        }
    }

    /**
     * The recall request uses the order currently in state.value together with transferId.
     */
    private fun recall() =
        asyncLoader.load(
            this.viewModelScope,
            data = { ticketsManager.recallMobileIdTickets(transferId, state.value.order).execute() },
            flow = recallState,
            onLoadingStarted = { TransferDetailsContract.RecallState.InProgress },
            onLoadingFinished = {
                if (it.isSuccess) {
                    // These side effects run only when the recall result is a success.
                    ordersManager.reloadAll().execute(null)
                    messageQueue.enqueue(TransferDetailsContract.Message.TransferRecalled)
                    setEffect { TransferDetailsContract.Effect.TransferRecalled }
                }

                it.exceptionOrNull().let { exception ->
                    if (exception == null) {
                        return@load TransferDetailsContract.RecallState.Available
                    }

                    TransferDetailsContract.RecallState.Failed(exception)
                }
            },
        )
}
