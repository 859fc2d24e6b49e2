/*
 * The outcomes of an order's transfer check; TemporaryBlocked holds the time between the transfer
 * start and the event start, as TransferDetailsManager computes it.
 */
package com.belrelia.sdk.tickets.managers

import kotlin.time.Duration

/**
 * Whether the tickets of an order may be transferred.
 */
sealed class TransferState {
    data object Available : TransferState()

    data object Unavailable : TransferState()

    data object Cancelled : TransferState()

    data object MarketplaceDisabled : TransferState()

    data object UserRestricted : TransferState()

    data object AccountCreationRequired : TransferState()

    data class TemporaryBlocked(val unblockedBeforeEvent: Duration) : TransferState()
}
