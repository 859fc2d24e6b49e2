/*
 * Request body for Apple sign-in, serialized by Gson with snake_case credential keys.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

class AppleSignInPayload(
    @SerializedName("social_token")
    val socialToken: String,
    @SerializedName("redirect_uri")
    val redirectUri: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    val axsClientId: Int = 1,
    val autoCreateFlashAccount: Boolean = true,
    val type: String = "apple",
)
