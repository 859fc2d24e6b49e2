/*
 * A phone number data class whose JSON keys come from Gson annotations, with id defaulting to
 * empty in the constructor.
 */
package com.belrelia.sdk.auth.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AXSAccountPhoneNumber(
    @SerializedName("mfa_id")
    val id: String = "",
    @SerializedName("country_code")
    val countryCode: Int,
    @SerializedName("phone_number")
    val number: String
)
