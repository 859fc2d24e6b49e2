package com.belrelia.sdk.auth.api.device

/** The token that identifies a started device verification. */
internal data class InitVerificationResponse(val verificationToken: String)
