package com.belrelia.sdk.auth.api.auth

import com.google.gson.annotations.SerializedName

/**
 * Answer to a one-time code request: how many codes were sent so far and the MFA token that the
 * verification sends back.
 */
data class AXSRequestOtpResponse(
    val success: Boolean,
    @SerializedName("number_of_requests")
    val numberOfRequests: Int,
    @SerializedName("mfa_token")
    val mfaToken: String?,
) {
    val resendsCount: Int
        get() = numberOfRequests
}
