package com.belrelia.sdk.tickets.ui.order.sell

/**
 * Price data of the tickets being listed: the listed price ([price]) or the price paid
 * ([itemPrice]), and the allowed range of a listing price ([minPrice], [maxPrice]); a null bound
 * is no bound.
 */
data class TicketPrice(
    val price: Double? = null,
    val itemPrice: Double? = null,
    val minPrice: Double? = null,
    val maxPrice: Double? = null,
) {
    /** The listed price when there is one, else the price paid for a ticket. */
    val pricePerTicket: Double?
        get() = price ?: itemPrice
}
