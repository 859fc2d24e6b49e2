package com.belrelia.sdk.auth.api.verification

/** The token of a sent protected-action code. */
internal data class SendOtpResponse(val token: String)
