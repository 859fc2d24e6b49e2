package com.belrelia.sdk.auth.api.auth

/**
 * A successful one-time code request: the number of codes sent and the MFA token for verifying.
 */
data class AXSRequestVerificationCodeResponse(
    val numberOfRequests: Int,
    val mfaToken: String?,
)
