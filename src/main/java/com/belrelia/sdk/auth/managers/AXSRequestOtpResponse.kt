package com.belrelia.sdk.auth.managers

/**
 * A sent one-time code: how many codes were sent so far and the MFA token to verify it with.
 */
data class AXSRequestOtpResponse(
    val resendsCount: Int,
    val mfaToken: String?,
)
