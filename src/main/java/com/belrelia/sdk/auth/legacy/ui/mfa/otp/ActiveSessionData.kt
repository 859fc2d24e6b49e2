package com.belrelia.sdk.auth.legacy.ui.mfa.otp

import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * One code verification of a pending sign-in: its token or login hash, and the last code sent (to
 * which number, how, and the MFA token to verify it with).
 */
internal data class ActiveSessionData(
    val type: AXSOtpType,
    val token: AXSAccessToken? = null,
    val loginHash: String? = null,
    val phoneNumber: OtpBaseContract.PhoneNumber? = null,
    val mode: AXSOtpMode = AXSOtpMode.TextMessage,
    val mfaToken: String? = null,
)
