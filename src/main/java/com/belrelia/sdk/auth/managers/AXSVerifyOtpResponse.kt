package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * A verified one-time code: the OTP cookie that authorizes the protected action, and the renewed
 * access token when the server gave one.
 */
data class AXSVerifyOtpResponse(
    val otpCookie: String,
    val token: AXSAccessToken?,
)
