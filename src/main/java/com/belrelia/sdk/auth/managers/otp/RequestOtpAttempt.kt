package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract

/**
 * The phone number a code was last sent to, and how (text message or call), so it can be resent.
 */
data class RequestOtpAttempt(
    val phone: OtpBaseContract.PhoneNumber,
    val mode: AXSOtpMode,
)
