package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.AXSOtpTarget
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * What the screens of one one-time code flow hand to each other: which flow it is, for which
 * action, the token to authorize it and the saved phone number.
 */
class OtpSessionInMemoryStorage {
    var otpType: AXSOtpType = AXSOtpType.AuthAction
    var otpTarget: AXSOtpTarget = AXSOtpTarget.Auth
    var token: AXSAccessToken? = null
    /** The legacy flow's login hash, used instead of a token before the sign-in ends. */
    var loginHash: String? = null
    var phone: AXSAccountPhoneNumber? = null
    var allowPhoneEditing: Boolean = true

    fun clear() {
        otpType = AXSOtpType.AuthAction
        otpTarget = AXSOtpTarget.Auth
        token = null
        loginHash = null
        phone = null
        allowPhoneEditing = true
    }
}
