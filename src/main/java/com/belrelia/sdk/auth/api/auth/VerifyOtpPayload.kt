/*
 * Groups an optional MFA token, an integer type and an optional code.
 */
package com.belrelia.sdk.auth.api.auth

internal data class VerifyOtpPayload(
    val mfaToken: String?,
    val type: Int,
    val code: String?
)
