package com.belrelia.sdk.events.models

import com.belrelia.sdk.shared.models.AXSOffer
import kotlin.time.Duration

/**
 * An offer as it can be bought now: how long until its onsale (and its presale or waiting room)
 * opens, and the link to buy it, when buying is open.
 */
data class AXSOfferSale(
    val offer: AXSOffer,
    val startsIn: Duration? = null,
    val presaleStartsIn: Duration? = null,
    val ctaUrl: String? = null,
)
