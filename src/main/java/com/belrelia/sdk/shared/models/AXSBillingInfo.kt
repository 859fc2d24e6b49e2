/*
 * Holds the parts of a billing address, any of which may be null.
 */
package com.belrelia.sdk.shared.models

data class AXSBillingInfo(
    val line1: String?,
    val line2: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
    val country: String?
)
