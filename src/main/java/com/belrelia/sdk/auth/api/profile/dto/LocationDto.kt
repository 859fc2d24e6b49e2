/*
 * Location record whose fields are all nullable, so any of them may be absent.
 */
package com.belrelia.sdk.auth.api.profile.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the key postal_code through SerializedName; kotlinx.serialization ignores that
 * annotation and expects postalCode.
 */
@Serializable
data class LocationDto(
    @SerializedName("postal_code")
    val postalCode: String?,
    val cityId: String?,
    val latitude: Double?,
    val longitude: Double?
)
