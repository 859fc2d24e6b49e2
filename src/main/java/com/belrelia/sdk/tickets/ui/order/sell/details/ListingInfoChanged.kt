package com.belrelia.sdk.tickets.ui.order.sell.details

// True only when the flag is set and the listing info differs from the last one.
private inline fun listingInfoChanged(
    listingInfo: ListingDetailsContract.ListingInfo,
    lastListingInfo: ListingDetailsContract.ListingInfo,
    listingInfoSet: Boolean,
): Boolean {
    // When the flag is unset, this returns false without comparing the two infos.
    return listingInfoSet && listingInfo != lastListingInfo
}
