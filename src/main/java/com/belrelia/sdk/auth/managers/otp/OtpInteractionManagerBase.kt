/*
 * Shared base for OTP interaction managers that holds one optional session of a subclass-chosen
 * type in a state flow. Each operation is returned as an AXSPendingResult. Subclasses read the
 * session through a read-only view and run session-bound work through withSession. That work fails
 * when no session is set, and clear resets the session to null. Resending takes the phone number
 * and mode from getUsedPhoneNumber and passes them back into requestOtp.
 */
package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal abstract class OtpInteractionManagerBase<Session> internal constructor(
    protected val otpStateManager: OtpStateManager,
) : OtpInteractionManager {
    private val _activeSession = MutableStateFlow<Session?>(null)
    protected val activeSession = _activeSession.asStateFlow()

    /**
     * Passing a block that returns null ends the session.
     */
    fun setSession(block: (Session?) -> Session?) {
        _activeSession.value = block(_activeSession.value)
    }

    override fun clear(): AXSPendingResult<Unit> = AXSPendingResult {
        _activeSession.value = null
        Result.success(Unit)
    }

    override fun apiErrorsSupported(): AXSPendingResult<Boolean> = AXSPendingResult.success(false)
    override fun getResendState(): AXSPendingResult<OtpBaseContract.CodeSendingState> =
        AXSPendingResult.success(otpStateManager.getResendState())

    /**
     * getOrNull turns both a failed lookup and a missing value into null, so either case gives
     * this fixed failure.
     */
    override fun resendOtp(): AXSPendingResult<Unit> = AXSPendingResult {
        val attempt = getUsedPhoneNumber().execute().getOrNull()
            ?: return@AXSPendingResult Result.failure(Throwable("You should send the code first"))
        requestOtp(
            phoneNumber = OtpBaseContract.PhoneNumber(
                attempt.phone.countryCode,
                attempt.phone.number,
                attempt.phone.id,
            ),
            mode = attempt.mode,
        ).execute()
    }

    /**
     * With no session, block never runs and the result is a failure with no message.
     */
    protected fun <T> withSession(block: suspend (Session) -> Result<T>) = AXSPendingResult {
        _activeSession.value?.let {
            block(it)
        } ?: Result.failure(
            Throwable(),
        )
    }
}
