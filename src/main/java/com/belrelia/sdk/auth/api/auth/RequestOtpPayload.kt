/*
 * Holds the one-time-password request fields; only phoneNumber may be null.
 */
package com.belrelia.sdk.auth.api.auth

data class RequestOtpPayload(
    val countryCode: String,
    val phoneNumber: String?,
    val method: Int,
    val mfaId: String,
)
