package com.belrelia.sdk.auth.api.device

/** Whether the code was right. */
internal data class VerifyOtpResponse(val success: Boolean)
