/*
 * Request body naming the phone and delivery method for a one-time code.
 */
package com.belrelia.sdk.auth.legacy.api.auth

data class RequestOtpPayload(
    val countryCode: String,
    val phoneNumber: String,
    val method: Int,
    val mfaId: String
)
