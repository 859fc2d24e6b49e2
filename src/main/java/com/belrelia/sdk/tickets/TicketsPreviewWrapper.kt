package com.belrelia.sdk.tickets

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer

/**
 * One set of sample data for the tickets previews: a listing, an order and a transfer recipient.
 */
public data class TicketsPreviewWrapper(
    val listing: AXSOfferListing,
    val order: AXSOrder,
    val transferRecipient: AXSTicketTransfer,
)
