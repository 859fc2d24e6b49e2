package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

/**
 * The user info as the identity service holds it after an update.
 */
data class AXSSaveUserInfoResponse(
    @SerializedName("given_name")
    val firstName: String?,
    @SerializedName("family_name")
    val lastName: String?,
    @SerializedName("postal_code")
    val postalCode: String?,
)
