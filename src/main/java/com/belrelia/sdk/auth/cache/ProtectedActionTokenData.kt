package com.belrelia.sdk.auth.cache

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode

/**
 * Holder class for a protected action token, the time it was retrieved at,
 * and the phone number and OTP mode it was retrieved with
 */
data class ProtectedActionTokenData(
    val token: String,
    val retrievedAt: Long,
    val phoneNumber: AXSAccountPhoneNumber,
    val mode: AXSOtpMode,
)
