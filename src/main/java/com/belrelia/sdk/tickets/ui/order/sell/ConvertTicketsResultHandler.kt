/*
 * Applies a ticket-conversion result to the sell view model: success stores the converted ids,
 * reloads event info for them and moves to the next mode, while failure raises an effect.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.tickets.managers.TicketConversionDelayedException

internal class ConvertTicketsResultHandler(private val model: SellTicketsViewModel) {
    suspend operator fun invoke(result: Result<List<String>>): Boolean {
        if (result.isSuccess) {
            val tickets = result.getOrThrow()
            model.convertedTicketsIds.value = tickets
            model.reloadEventInfo(tickets)
            model.openNextMode()
        }
        result.exceptionOrNull()?.let { e ->
            model.setEffect {
                // A delayed conversion gets an effect that carries the order id, and any other
                // failure gets the plain failure effect.
                if (e is TicketConversionDelayedException)
                    SellTicketsContract.Effect.TicketsConversionDelayed(model.orderId)
                else
                    SellTicketsContract.Effect.TicketsConversionFailed
            }
        }
        // Always reports false, whatever the outcome.
        return false
    }
}
