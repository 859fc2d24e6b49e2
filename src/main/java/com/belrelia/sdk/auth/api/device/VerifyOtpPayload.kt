package com.belrelia.sdk.auth.api.device

/** Verifies the code sent to the account's current phone; [token] is the one its sending gave. */
internal data class VerifyOtpPayload(
    val verificationToken: String,
    val token: String,
    val code: String,
    val appId: String,
)
