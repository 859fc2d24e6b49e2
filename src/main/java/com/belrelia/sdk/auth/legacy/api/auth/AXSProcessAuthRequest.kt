/*
 * Holds, as one immutable value, an auth request's temporary token, optional profile and phone
 * details, verification flags and a set of requirements.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

/**
 * As a data class, equality and copy() cover every field, so two requests match only when all
 * values, including the requirements set's contents, are equal.
 */
data class AXSProcessAuthRequest(
    val token: AXSTempToken,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val clientId: Int,
    val codeMessage: String?,
    val userId: String?,
    val phoneNumber: AXSAccountPhoneNumber?,
    val verifyEmailAttempts: Int,
    val multiFactorAuthSupported: Boolean,
    val isEmailVerified: Boolean,
    val isPasswordStale: Boolean,
    val isDeviceRecognized: Boolean,
    val otpVerified: Boolean,
    val requirements: Set<AXSAuthRequirement>,
    val marketingConsent: Boolean?
)
