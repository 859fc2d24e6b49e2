package com.belrelia.sdk.resale

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder

/** One preview state of the resale screens: a listing, the order it lists, and the seller. */
data class ResalePreviewWrapper(
    val listing: AXSOfferListing,
    val order: AXSOrder,
    val user: AXSUserProfile,
)
