package com.belrelia.sdk.auth.api.accounts

/**
 * The new phone number and the OTP cookie (ost) proving it was verified.
 */
internal data class SavePhoneNumberPayload(
    val countryCode: String,
    val phoneNumber: String,
    val otpCookie: String,
)
