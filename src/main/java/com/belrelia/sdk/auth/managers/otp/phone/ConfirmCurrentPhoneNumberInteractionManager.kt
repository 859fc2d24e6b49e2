/*
 * Runs OTP confirmation of the account's current phone number through ChangeMfaDeviceManager, and
 * is registered with Koin as a named singleton bound to OtpInteractionManager. requestOtp sends a
 * code by mode alone and, on success, stores the number and mode as the session, which
 * getUsedPhoneNumber reads back.
 */
package com.belrelia.sdk.auth.managers.otp.phone

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManagerBase
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.RequestOtpAttempt
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Single(binds = [OtpInteractionManager::class])
@Named("ConfirmExistingPhoneNumber")
internal class ConfirmCurrentPhoneNumberInteractionManager(
    private val changeMfaDeviceManager: ChangeMfaDeviceManager,
    otpStateManager: OtpStateManager
) : OtpInteractionManagerBase<RequestOtpAttempt>(otpStateManager) {
    override fun requestOtp(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<Unit> =
        AXSPendingResult {
            // The passed number is not sent to the manager; it is only recorded in the session,
            // and only if the send succeeds.
            changeMfaDeviceManager.sendOtp(mode).execute()
                .onSuccess { setSession { RequestOtpAttempt(phoneNumber, mode) } }
                .map { }
        }

    /**
     * Verification neither reads nor changes the session; on success the manager's value is
     * dropped and a fixed AXSVerifyOtpResponse takes its place.
     */
    override fun submitVerificationCode(code: String): AXSPendingResult<AXSVerifyOtpResponse> =
        changeMfaDeviceManager.verifyOtp(code).map { AXSVerifyOtpResponse("", null) }

    /**
     * Returns the attempt set by the last successful requestOtp, or null if none has been set.
     */
    override fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?> =
        AXSPendingResult { Result.success(activeSession.value) }
}
