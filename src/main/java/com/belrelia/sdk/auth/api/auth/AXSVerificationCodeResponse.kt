package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * A successful code verification: the OTP token and the renewed access token, if any.
 */
data class AXSVerificationCodeResponse(
    val otpToken: String?,
    val accessToken: AXSAccessToken?,
)
