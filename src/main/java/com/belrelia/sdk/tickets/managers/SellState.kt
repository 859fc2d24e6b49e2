package com.belrelia.sdk.tickets.managers

import kotlin.time.Duration

/**
 * Whether the tickets of an order may be listed for sale.
 */
sealed class SellState {
    data object Available : SellState()

    data object Disabled : SellState()

    data object Cancelled : SellState()

    data object AccountCreationRequired : SellState()

    data object Form1099Required : SellState()

    data class TemporaryBlocked(val unblockedBeforeEvent: Duration) : SellState()
}
