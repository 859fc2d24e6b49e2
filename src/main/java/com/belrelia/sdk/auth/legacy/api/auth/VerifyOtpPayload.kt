/*
 * Body submitting a one-time code, with mfaToken allowed to be null.
 */
package com.belrelia.sdk.auth.legacy.api.auth

data class VerifyOtpPayload(
    val mfaToken: String?,
    val type: Int,
    val code: String
)
