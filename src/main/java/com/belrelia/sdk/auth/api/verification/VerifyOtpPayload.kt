package com.belrelia.sdk.auth.api.verification

/**
 * Verifies a protected-action code sent for the number with [mfaId]; [existingDevice] tells
 * whether that number was already registered (see SendOtpPayload.existing).
 */
internal data class VerifyOtpPayload(
    val mfaId: String,
    val code: String,
    val appId: String,
    val existingDevice: Boolean,
)
