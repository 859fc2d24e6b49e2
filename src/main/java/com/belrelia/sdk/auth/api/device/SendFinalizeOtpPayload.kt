package com.belrelia.sdk.auth.api.device

/** Sends a code to the new phone number. */
internal data class SendFinalizeOtpPayload(
    val verificationToken: String,
    val type: String,
    val appId: String,
)
