package com.belrelia.sdk.tickets.models

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket

/**
 * One resale listing of an order with the order's tickets on it.
 */
data class AxsOrderListing(
    val listing: AXSOfferListing,
    val tickets: List<AXSTicket>,
    val order: AXSOrder,
)
