package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

/**
 * What is left to validate on an account: the e-mail, the one-time code, and whether it is
 * validated as a whole; with the account's first phone number.
 */
data class AXSAccountValidationResponse(
    val isEmailVerified: Boolean,
    val isOtpValidated: Boolean,
    val accountValidated: Boolean,
    val phoneNumber: AXSAccountPhoneNumber?,
) {
    /** The legacy unverified e-mail step's name for [accountValidated]. */
    val accountVerificationPassed: Boolean
        get() = accountValidated
}
