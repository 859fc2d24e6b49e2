/*
 * Turns an update outcome into screen output: success queues an updated message and navigates
 * back, while failure shows the error.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Effect
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Message

private suspend fun ListingDetailsViewModel.handleUpdateResult(result: Result<Unit>) {
    result.onSuccess {
        messageQueue.send(Message.ListingUpdated)
        setEffect { Effect.GoBack }
    }
    // The failure branch does not navigate, so the user stays on the details screen.
    result.onFailure { setEffect { Effect.ShowError(it) } }
}
