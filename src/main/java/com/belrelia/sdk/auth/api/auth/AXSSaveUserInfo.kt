package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Body of a user info update on the identity service.
 */
data class AXSSaveUserInfo(
    @SerializedName("given_name")
    val firstName: String?,
    @SerializedName("family_name")
    val lastName: String?,
    @SerializedName("postal_code")
    val postalCode: String?,
)
