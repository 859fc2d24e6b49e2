/*
 * Retracts the view model's listing from the given order through its resale manager and returns
 * the result of executing that request.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.utils.async.AsyncLoader

private suspend fun AsyncLoader.retractListingResult(viewModel: ListingDetailsViewModel, order: AXSOrder) =
    viewModel.resaleManager.retractListing(viewModel.listingId, order).execute()
