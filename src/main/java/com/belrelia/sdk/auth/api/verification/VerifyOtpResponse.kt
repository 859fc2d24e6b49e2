package com.belrelia.sdk.auth.api.verification

/** The protected-action token a right code is exchanged for. */
internal data class VerifyOtpResponse(val token: String)
