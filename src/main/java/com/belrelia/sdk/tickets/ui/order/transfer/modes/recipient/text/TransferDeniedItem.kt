/*
 * Renders the no-recipients content as a lazy-list item, driven by the transfer-denied flag.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.modes.recipient.text

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TransferDeniedItem(
    private val transferDenied: State<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading value here recomposes the item whenever the flag changes.
        NoRecipients(transferDenied.value)
    }
}
