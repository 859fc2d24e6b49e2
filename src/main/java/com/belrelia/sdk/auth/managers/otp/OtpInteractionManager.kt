package com.belrelia.sdk.auth.managers.otp

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult

/**
 * One one-time code flow (protected action, phone number confirmation ...): sends codes to a phone
 * number and verifies them.
 */
interface OtpInteractionManager {

    /** Whether the flow's API errors carry messages to show. */
    fun apiErrorsSupported(): AXSPendingResult<Boolean>

    fun getResendState(): AXSPendingResult<OtpBaseContract.CodeSendingState>

    fun requestOtp(phoneNumber: OtpBaseContract.PhoneNumber, mode: AXSOtpMode): AXSPendingResult<Unit>

    /** Sends a new code to the number of the last request. */
    fun resendOtp(): AXSPendingResult<Unit>

    fun submitVerificationCode(code: String): AXSPendingResult<AXSVerifyOtpResponse>

    fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?>

    fun clear(): AXSPendingResult<Unit>
}
