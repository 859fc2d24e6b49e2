/*
 * JSON body for a retraction, naming the listing to remove.
 */
package com.belrelia.sdk.tickets.api.listing

data class RetractListingPayload(
    val listingId: String
)
