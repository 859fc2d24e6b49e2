/*
 * Turns a retract outcome into screen output: success queues a retracted message and navigates
 * back, while failure shows the error.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Effect
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Message

private suspend fun ListingDetailsViewModel.handleRetractResult(result: Result<Unit>) {
    result.onSuccess {
        messageQueue.send(Message.ListingRetracted)
        setEffect { Effect.GoBack }
    }
    // Only one of the two branches runs for a given result.
    result.onFailure { setEffect { Effect.ShowError(it) } }
}
