package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.managers.AXSPendingResult

/**
 * The one-time code step-up of a protected action (a transfer, a payout ...): a session is started
 * for the action, a code is sent to the account's phone and verified.
 */
interface ProtectedActionStateManager : OtpInteractionManager {

    enum class SessionState {
        NewSessionStarted,
        ExistingSessionRestored,
    }

    /**
     * Starts a session for the action [type], or restores the one already running.
     * [hasExistingDevice] tells whether the account already has a verified phone.
     */
    fun startSession(type: AXSOtpType, hasExistingDevice: Boolean): AXSPendingResult<SessionState>

    /** The verified phone number of the account, if any. */
    fun getSavedPhoneNumber(): AXSPendingResult<AXSAccountPhoneNumber?>
}
