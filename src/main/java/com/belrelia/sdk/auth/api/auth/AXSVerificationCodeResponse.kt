package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * A successful code verification: the OTP cookie (the answer's otp token) and the renewed access
 * token, if any.
 */
data class AXSVerificationCodeResponse(
    val cookie: String?,
    val token: AXSAccessToken?,
)
