package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

/**
 * The sign-in in progress, as the requirement screens (verify account, OTP, new password ...) read
 * it; [deviceRecognition] is true when the e-mail is verified only because the device is new.
 */
data class AuthSession(
    val userId: String,
    val email: String,
    val token: AXSTempToken,
    val phoneNumber: AXSAccountPhoneNumber?,
    val deviceRecognition: Boolean,
)
