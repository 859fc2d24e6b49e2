/*
 * Request body pairing a PlusId social token with client credentials, region, locale and extra
 * user details.
 */
package com.belrelia.sdk.auth.legacy.api.plusid

import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.google.gson.annotations.SerializedName

/**
 * Callers need only pass the token, credentials, region, locale and details, since type,
 * axsClientId and sdkCall have fixed defaults; several keys differ from property names, e.g. token
 * goes out as social_token.
 */
data class FillPlusIdDetailsPayload(
    @SerializedName("social_token")
    val token: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    val type: String = "PlusId",
    val axsClientId: Int = 1,
    @SerializedName("sdkcall")
    val sdkCall:Int = 1,
    @SerializedName("region")
    val regionId: Int,
    @SerializedName("locale")
    val locale: String,
    val additionalUserInformation: AXSPlusIdUserDetails
)
