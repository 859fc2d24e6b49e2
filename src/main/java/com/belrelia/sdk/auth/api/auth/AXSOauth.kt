package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

/**
 * OAuth tokens the sign-in endpoints answer with.
 */
data class AXSOauth(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_in")
    val expiresIn: Long? = null,
)
