/*
 * Holds the result of an auth call: its status, optional user details, a temporary token and the
 * requirements still to meet.
 */
package com.belrelia.sdk.auth.legacy.api.auth

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

/**
 * The requirements field is a Set, so each requirement appears at most once.
 */
data class AXSAuthResponse(
    val status: AuthStatus,
    val userId: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val clientId: Int,
    val codeMessage: String?,
    val emailVerified: Boolean,
    val stalePassword: Boolean,
    val deviceVerified: Boolean,
    val phoneNumber: AXSAccountPhoneNumber?,
    val token: AXSTempToken,
    val requirements: Set<AXSAuthRequirement>,
    val verifyEmailAttempts: Int,
    val verifyEmailForDeviceRecognition: Boolean,
    val marketingConsent: Boolean?
)
