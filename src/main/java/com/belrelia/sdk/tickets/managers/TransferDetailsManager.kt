/*
 * Computes an order's TransferState from the first matching condition: a cancelled event, a
 * registration event, the refund state, no transferable tickets, a user restriction, a future
 * transfer start, then a temporary account. ordersManager may be null, and then the registration
 * check is skipped.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.time.TimeProvider

import org.koin.core.annotation.Factory

/**
 * Decides whether the tickets of an order (or the one ticket shown) may be transferred.
 */
@Factory
class TransferDetailsManager(
    private val ticketsManager: TicketsManager,
    private val refundManager: RefundManager,
    private val profileManager: ProfileManager,
    private val timeProvider: TimeProvider,
    private val ordersManager: OrdersManager?,
) {
    fun getTransferState(order: AXSOrder, activeTicket: AXSTicket? = null): TransferState {
        // When a ticket is shown, only that ticket counts, so one ticket's state can differ from
        // the whole order's.
        val transferable = ticketsManager.getTicketsAvailableForTransfer(order)
            .filter { activeTicket == null || it.id == activeTicket.id }
        val transferStart = ticketsManager.getTransferStartDate(order)
        return when {
            order.event.getTicketingStatus() == AXSEventTicketingStatus.Cancelled -> TransferState.Cancelled
            ordersManager?.isAppleRegistrationEvent(order) == true -> TransferState.Unavailable
            !refundManager.isAvailableForOperations(order) -> TransferState.Unavailable
            transferable.isEmpty() -> TransferState.Unavailable
            !ticketsManager.transferAllowedForUser(order) -> TransferState.UserRestricted
            // Reached only when there are transferable tickets. If none of them can be transferred
            // or forwarded yet and the transfer start is still ahead, the state holds the time
            // between that start and the event start.
            transferable.none { it.canTransfer || it.canForward } &&
                transferStart != null && transferStart > timeProvider.getCurrentTime() ->
                TransferState.TemporaryBlocked(order.event.startDate - transferStart)
            profileManager.profile?.isTempAccount == true -> TransferState.AccountCreationRequired
            else -> TransferState.Available
        }
    }
}
