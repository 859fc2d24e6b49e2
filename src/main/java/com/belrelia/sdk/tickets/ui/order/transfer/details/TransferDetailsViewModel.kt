/*
 * Base view model for transfer details that loads the order by id and builds the initial State.
 * Subclasses choose which tickets are shown and whether they count as pending claim or pending
 * transfer.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.details

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.ui.base.BaseStateViewModel
import kotlinx.coroutines.flow.Flow

abstract class TransferDetailsViewModel(
    private val orderId: String,
    protected val ordersManager: OrdersManager,
) : BaseStateViewModel<TransferDetailsContract.State, TransferDetailsContract.Event, TransferDetailsContract.Effect>() {

    override val effect: Flow<TransferDetailsContract.Effect> = _effect

    /**
     * The lazy delegate defers buildInitialState until initialState is first read, so the
     * overridden getTickets and pending checks are not called from this base constructor.
     */
    override val initialState: TransferDetailsContract.State by lazy { buildInitialState() }

    private fun buildInitialState(): TransferDetailsContract.State {
        // Throws if OrdersManager has no order with this id.
        val order = ordersManager.getOrderById(orderId)!!
        val tickets = getTickets(order)

        // Claim is checked first, so when both checks are true the state is PendingClaim.
        val pendingState = when {
            isPendingClaim(tickets) -> TransferDetailsContract.PendingState.PendingClaim
            isPendingTransfer(tickets) -> TransferDetailsContract.PendingState.PendingTransfer
            else -> TransferDetailsContract.PendingState.NotPending
        }

        // recipient comes from the first ticket, so an empty list or a null forwardedTo throws;
        // recallState keeps State's default.
        return TransferDetailsContract.State(
            order = order,
            tickets = tickets,
            recipient = tickets.first().forwardedTo!!,
            pendingState = pendingState
        )
    }

    protected abstract fun getTickets(order: AXSOrder): List<AXSTicket>

    protected open fun isPendingClaim(tickets: List<AXSTicket>): Boolean {
        return false // By default, do not indicate pending claim status
    }

    protected open fun isPendingTransfer(tickets: List<AXSTicket>): Boolean {
        return false // By default, do not indicate pending transfer status
    }
}
