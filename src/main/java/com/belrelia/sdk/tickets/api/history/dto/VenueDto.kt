/*
 * Holds one venue's location, contact and timezone details as a data class with all-nullable
 * fields, which both Gson and kotlinx.serialization can map from JSON.
 */
package com.belrelia.sdk.tickets.api.history.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class VenueDto(
    val venueId: String?,
    val title: String?,
    val city: String?,
    val latitude: Double?,
    val longitude: Double?,
    val state: String?,
    @SerializedName("address_line") val addressLine: String?,
    val address: String?,
    val postalCode: String?,
    val country: String?,
    val venueUrl: String?,
    val url: String?,
    val phone1: String?,
    val safetyIconUrl: String?,
    val timezone: String?
)
