/*
 * Request body for Facebook sign-in; unlike the Apple and Blizzard payloads, it carries no
 * redirect URI or autoCreateFlashAccount flag.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

class FacebookSignInPayload(
    @SerializedName("fb_id")
    val fbId: String,
    @SerializedName("facebook_access_token")
    val facebookAccessToken: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    val axsClientId: Int = 1,
    val type: String = "facebook",
)
