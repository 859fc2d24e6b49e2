package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.managers.TicketConversionDelayedException

internal class ConvertTicketsResultHandler(
    private val model: TransferTicketsViewModel,
) {
    suspend operator fun invoke(result: Result<List<String>>): Boolean {
        result.onSuccess { ticketsIds ->
            model.convertedTicketsIds.setValue(ticketsIds)
            model.openNextMode()
        }.onFailure {
            // A delayed conversion gets its own effect carrying the order id; any other error is a
            // generic failure.
            model.setEffect {
                when (it) {
                    is TicketConversionDelayedException -> TransferTicketsContract.Effect.TicketsConversionDelayed(model.orderId)
                    else -> TransferTicketsContract.Effect.TicketsConversionFailed
                }
            }
        }
        return false
    }
}
