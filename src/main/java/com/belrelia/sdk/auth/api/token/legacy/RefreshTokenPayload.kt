package com.belrelia.sdk.auth.api.token.legacy

import com.google.gson.annotations.SerializedName

/**
 * OAuth refresh-token grant.
 */
internal data class RefreshTokenPayload(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
)
