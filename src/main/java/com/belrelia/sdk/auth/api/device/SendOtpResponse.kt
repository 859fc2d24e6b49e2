package com.belrelia.sdk.auth.api.device

/** The token of a sent code, to verify it with. */
internal data class SendOtpResponse(val token: String)
