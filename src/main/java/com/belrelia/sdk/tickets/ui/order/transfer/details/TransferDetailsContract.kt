/*
 * Holds the transfer details screen's state, its one event (recall), and the effect and message of
 * a recall. State starts as a pending transfer with recall available, and tickets default to all
 * of the order's tickets.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.details

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * Details of one transfer of an order's tickets: who received them, whether the transfer still
 * waits to be accepted, and the recall of a pending one.
 */
object TransferDetailsContract {
    data class State(
        val order: AXSOrder,
        val tickets: List<AXSTicket> = order.tickets,
        val recipient: AXSTicketTransfer,
        val pendingState: PendingState = PendingState.PendingTransfer,
        val recallState: RecallState = RecallState.Available,
    ) : UIState

    sealed class Event : UIEvent {
        data object Recall : Event()
    }

    sealed class Effect : UIEffect {
        /**
         * This effect makes the screen navigate up; the message of the same name is a separate
         * UIMessage.
         */
        data object TransferRecalled : Effect()
    }

    sealed class Message : UIMessage {
        data object TransferRecalled : Message()
    }

    sealed class PendingState {
        data object NotPending : PendingState()

        data object PendingTransfer : PendingState()

        data object PendingClaim : PendingState()
    }

    /**
     * Failed keeps the error so the screen's banner can show it, and InProgress hides that banner.
     */
    sealed class RecallState {
        data object Available : RecallState()

        data object NotAvailable : RecallState()

        data object InProgress : RecallState()

        data class Failed(val error: Throwable) : RecallState()
    }
}
