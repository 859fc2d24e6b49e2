/*
 * Pairs a fee's description with its price, which may be of any Number type.
 */
package com.belrelia.sdk.shared.models

data class AXSFee(
    val description: String,
    val price: Number
)
