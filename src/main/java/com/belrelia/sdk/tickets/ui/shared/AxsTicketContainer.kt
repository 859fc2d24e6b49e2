package com.belrelia.sdk.tickets.ui.shared

/**
 * The seat fields a ticket row shows: section, row and seat, and the price code under them.
 */
public interface AxsTicketContainer {
    val priceCode: String?
    val section: String
    val row: String?
    val seat: String
}
