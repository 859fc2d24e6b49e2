/*
 * Sends a listing update for an order and reduces the response to a Unit result.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder

/**
 * The empty map drops any success value and keeps only success or failure.
 */
private suspend fun ListingDetailsViewModel.updateListingResult(
    listing: AXSOfferListing,
    order: AXSOrder
): Result<Unit> = resaleManager.updateListing(listing = listing, order = order).execute().map { }
