/*
 * Runs OTP confirmation of a new phone number through ChangeMfaDeviceManager, and is registered
 * with Koin as a named singleton bound to OtpInteractionManager. Unlike the current-number flow,
 * requestOtp turns the entered number into an AXSAccountPhoneNumber and sends it along with the
 * mode. Only after that send succeeds are the number and mode kept as the session, which
 * getUsedPhoneNumber reads back.
 */
package com.belrelia.sdk.auth.managers.otp.phone

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManagerBase
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.RequestOtpAttempt
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Single(binds = [OtpInteractionManager::class])
@Named("ConfirmNewPhoneNumber")
internal class ConfirmNewPhoneNumberInteractionManager(
    private val changeMfaDeviceManager: ChangeMfaDeviceManager,
    otpStateManager: OtpStateManager
) : OtpInteractionManagerBase<RequestOtpAttempt>(otpStateManager) {
    override fun requestOtp(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<Unit> =
        AXSPendingResult {
            // Only countryCode and number are copied across; a failed send leaves any previous
            // session untouched.
            changeMfaDeviceManager.sendNewNumberOtp(
                AXSAccountPhoneNumber(
                    countryCode = phoneNumber.countryCode,
                    number = phoneNumber.number
                ),
                mode
            ).execute()
                .onSuccess { setSession { RequestOtpAttempt(phoneNumber, mode) } }
                .map { }
        }

    /**
     * The value from verifyNewNumberOtp is dropped on success and replaced by a fixed
     * AXSVerifyOtpResponse; the session is neither read nor cleared here.
     */
    override fun submitVerificationCode(code: String): AXSPendingResult<AXSVerifyOtpResponse> =
        changeMfaDeviceManager.verifyNewNumberOtp(code).map { AXSVerifyOtpResponse("", null) }

    /**
     * Gives the attempt stored by the last successful requestOtp, or null if none has been stored.
     */
    override fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?> =
        AXSPendingResult { Result.success(activeSession.value) }
}
