package com.belrelia.sdk.auth.api.device

/** Starts a device verification by [method] ("email" or "otp"). */
internal data class InitVerificationPayload(val method: String)
