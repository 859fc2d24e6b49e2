package com.belrelia.sdk.auth.api.device

/** Sends the device verification e-mail. */
internal data class SendEmailPayload(
    val verificationToken: String,
    val appId: String,
)
