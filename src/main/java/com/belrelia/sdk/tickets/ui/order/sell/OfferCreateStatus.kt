package com.belrelia.sdk.tickets.ui.order.sell

/**
 * Result of creating one resale offer.
 */
enum class OfferCreateStatus {
    Success,
    Fail,
    NotEligibleToListOwnerInfoMissing,
}
