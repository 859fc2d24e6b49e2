package com.belrelia.sdk.tickets.managers

/**
 * Whether an order's details may be opened. AppleRegistration orders must be registered first and
 * carry the message to show instead.
 */
sealed class OrderState {
    data object Available : OrderState()

    data object Unavailable : OrderState()

    data class AppleRegistration(val message: String) : OrderState()
}
