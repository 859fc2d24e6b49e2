/*
 * Holds an address as plain values; only state and name may be null.
 */
package com.belrelia.sdk.shared.models

data class AXSAddress(
    val line1: String,
    val line2: String,
    val state: AXSState?,
    val country: AXSCountry,
    val city: String,
    val postalCode: String,
    val name: String?
)
