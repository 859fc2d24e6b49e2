package com.belrelia.sdk.tickets.ui.order.sell.details

/**
 * State of the listing update button: the form changed and is valid, nothing changed yet, or the
 * change fails validation.
 */
internal enum class ListingDetailsButtonState {
    Changed,
    NotAvailable,
    Error,
}
