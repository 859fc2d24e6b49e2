/*
 * Shows the offline barcode modal for the barcode in the screen state and sends the modal's events
 * to the view model's setEvent. The callback is remembered per model, so it stays the same across
 * recompositions.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class OfflineBarcodeContent(
    private val state: YourEventsContract.State,
    private val model: YourEventsViewModel,
) {
    @Composable
    operator fun invoke(show: ColumnScope) {
        OfflineBarcodeModal(
            barcode = state.offlineBarcode,
            onEvent = remember(model) { model::setEvent },
        )
    }
}
