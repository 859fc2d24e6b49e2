/*
 * Serializable billing address where every field is nullable, so any part may be missing.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class BillingInfoDto(
    val line1: String?,
    val line2: String?,
    val zip: String?,
    val city: String?,
    val state: String?,
    val country: String?,
)
