package com.belrelia.sdk.auth.api.device

/** The token of the sent e-mail. */
internal data class SendEmailResponse(val token: String)
