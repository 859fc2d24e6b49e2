/*
 * Immutable record of one device-change flow: verification token, optional MFA id, start time.
 */
package com.belrelia.sdk.auth.managers.device

internal data class ChangeMfaDeviceSession(
    val verificationToken: String,
    val mfaId: String?,
    val startedAt: Long,
)
