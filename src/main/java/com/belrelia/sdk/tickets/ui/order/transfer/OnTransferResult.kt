package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.transfers.AXSTransferResult

internal fun onTransferResult(
    result: Result<AXSTransferResult>,
    model: TransferTicketsViewModel,
    recipient: AXSTransferRecipient,
    ticketsList: List<AXSTicket>
): Boolean {
    // Only a successful result sets the GoNext effect; a failure sets none.
    result.onSuccess {
        model.setEffect {
            TransferTicketsContract.Effect.GoNext(
                recipient,
                model.orderId,
                ticketsList.size
            )
        }
    }
    // Always false, whatever the result.
    return false
}
