package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.annotations.SerializedName

/**
 * Answer to a one-time code verification: the OTP cookie (ost) that authorizes the protected
 * action and, when the server renewed them, new tokens.
 */
data class AXSVerifyOtpResponse(
    val success: Boolean,
    @SerializedName("ost")
    val cookie: String?,
    @SerializedName("otp_token")
    val otpToken: String?,
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
) {
    /**
     * The renewed tokens, only when both are present.
     */
    val token: AXSAccessToken?
        get() = if (accessToken != null && refreshToken != null) AXSAccessToken(accessToken, refreshToken) else null
}
