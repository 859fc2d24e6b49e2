package com.belrelia.sdk.auth.api.device

/** Verifies the code sent to the new phone number. */
internal data class VerifyFinalizeOtpPayload(
    val verificationToken: String,
    val code: String,
    val appId: String,
)
