package com.belrelia.sdk.auth.legacy.ui.mfa.otp

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpViewModel
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * The one-time code flow of the legacy sign-in: codes are sent and verified with the pending
 * sign-in's token or login hash.
 */
interface OtpAuthStateManager : OtpInteractionManager {

    suspend fun startSession(type: AXSOtpType, token: AXSAccessToken?, loginHash: String?)

    /**
     * Starts the session of the code step [model] shows, from the pending sign-in the OTP session
     * storage holds.
     */
    suspend fun observeOtp(model: OtpViewModel) {
        val storage = AXSSdk.getKoin().get<OtpSessionInMemoryStorage>()
        startSession(storage.otpType, storage.token, storage.loginHash)
    }
}
