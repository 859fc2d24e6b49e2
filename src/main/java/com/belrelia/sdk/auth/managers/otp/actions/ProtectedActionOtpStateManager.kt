/*
 * Shares the OTP flow for protected actions: subclasses supply only the calls that send and verify
 * a code, and this base keeps the ProtectedActionSessionData session in step with them. requestOtp
 * runs requestOtpInternal, passes each outcome to otpStateManager, and on success writes the
 * returned verification id, mode and number into the existing session. submitVerificationCode then
 * passes that session to verifyOtpInternal, so a request should come before a submission.
 */
package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManagerBase
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.RequestOtpAttempt
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult

internal abstract class ProtectedActionOtpStateManager(
    otpStateManager: OtpStateManager
) : OtpInteractionManagerBase<ProtectedActionSessionData>(otpStateManager), ProtectedActionStateManager {
    /**
     * Yields null while the session holds no phone number; otherwise it pairs that number with the
     * session's mode.
     */
    override fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?> = withSession { current ->
        Result.success(current.phoneNumber?.let { phoneNumber ->
            RequestOtpAttempt(phoneNumber, current.mode)
        })
    }

    override fun clear(): AXSPendingResult<Unit> {
        // The base state is cleared first, and only its result reaches callers; the result of
        // otpStateManager.clear is not returned.
        val superResult = super.clear()
        otpStateManager.clear()
        return superResult
    }

    override fun requestOtp(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<Unit> =
        AXSPendingResult {
            // .also receives the whole Result, so failed attempts are saved to otpStateManager as
            // well as successful ones.
            requestOtpInternal(phoneNumber, mode).execute()
                .also(otpStateManager::saveRequestOtpAttempt)
                .onSuccess {
                    // copy on a null session gives null, so no session is created here when none
                    // exists.
                    setSession { session -> session?.copy(mode = mode, verificationId = it, phoneNumber = phoneNumber) }
                }
                .map { }
        }

    protected abstract fun requestOtpInternal(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<String>

    override fun submitVerificationCode(code: String): AXSPendingResult<AXSVerifyOtpResponse> = withSession { session ->
        verifyOtpInternal(code, session).execute()
    }

    protected abstract fun verifyOtpInternal(
        code: String,
        session: ProtectedActionSessionData
    ): AXSPendingResult<AXSVerifyOtpResponse>
}
