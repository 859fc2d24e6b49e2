package com.belrelia.sdk.auth.api.device

/** Sends a code to the verified phone [phoneId] of the account. */
internal data class SendOtpPayload(
    val verificationToken: String,
    val method: String,
    val phoneId: String,
    val appId: String,
)
