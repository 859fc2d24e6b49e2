package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract

/**
 * One protected-action session: the action, whether the account has a verified phone, and the
 * last code sent (to which number, how, and its verification id).
 */
data class ProtectedActionSessionData(
    val type: AXSOtpType,
    val hasExistingDevice: Boolean,
    val phoneNumber: OtpBaseContract.PhoneNumber? = null,
    val mode: AXSOtpMode = AXSOtpMode.TextMessage,
    val verificationId: String? = null,
)
