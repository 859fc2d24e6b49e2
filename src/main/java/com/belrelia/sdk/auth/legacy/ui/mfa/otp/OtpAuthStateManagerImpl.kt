/*
 * Runs the OTP flow for sign-in on top of a base class that keeps the session data for one flow.
 * startSession clears old state and stores the OTP type, token and login hash. requestOtp asks
 * MfaManager to send a code and records the attempt in the shared OtpStateManager; on success it
 * also stores the mode, phone number and MFA token. submitVerificationCode sends the entered code
 * with all stored values, so it depends on a successful requestOtp first. Every call except
 * startSession and apiErrorsSupported reads the session through withSession.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp

import com.belrelia.sdk.auth.legacy.managers.MfaManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManagerBase
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.RequestOtpAttempt
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSAccessToken

import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Single(binds = [OtpInteractionManager::class, OtpAuthStateManager::class])
@Named("Auth")
internal class OtpAuthStateManagerImpl(
    private val mfaManager: MfaManager,
    otpStateManager: OtpStateManager
) : OtpInteractionManagerBase<ActiveSessionData>(otpStateManager), OtpAuthStateManager {

    override fun apiErrorsSupported(): AXSPendingResult<Boolean> = AXSPendingResult.success(true)

    /**
     * Gives null until a successful requestOtp has stored a phone number; after that it pairs the
     * number with the mode used.
     */
    override fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?> =
        withSession { sessionData ->
            Result.success(
                sessionData.phoneNumber?.let { phoneNumber -> RequestOtpAttempt(phoneNumber, sessionData.mode) }
            )
        }

    override fun clear(): AXSPendingResult<Unit> {
        val superResult = super.clear()
        // Also resets the shared OtpStateManager, which the base clear does not handle here, but
        // returns only the base result.
        otpStateManager.clear()
        return superResult
    }

    override suspend fun startSession(
        type: AXSOtpType,
        token: AXSAccessToken?,
        loginHash: String?
    ) {
        // Clears first so that saved attempts and session values from an earlier flow do not leak
        // into the new one.
        clear()

        setSession {
            ActiveSessionData(type, token = token, loginHash = loginHash)
        }
    }

    override fun requestOtp(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ) = withSession { sessionData ->
        val attempt = mfaManager.requestOtp(
            phoneNumber = phoneNumber.number,
            mode = mode,
            countryCode = phoneNumber.countryCode,
            phoneId = phoneNumber.id,
            token = sessionData.token,
            loginHash = sessionData.loginHash
        ).execute().apply {
            // Saves every attempt, including failed ones, before the success check below.
            otpStateManager.saveRequestOtpAttempt(this)
        }

        if (attempt.isSuccess) {
            val response = attempt.getOrNull()

            // copy keeps type, token and loginHash; if no session exists, the result stays null.
            setSession { prevSessionData ->
                prevSessionData?.copy(
                    mode = mode,
                    phoneNumber = phoneNumber,
                    mfaToken = response?.mfaToken
                )
            }

            Result.success(Unit)
        } else {
            // On failure, passes on the attempt's own exception unchanged.
            Result.failure(attempt.exceptionOrNull()!!)
        }
    }

    override fun submitVerificationCode(code: String) = withSession { sessionData ->
        mfaManager.submitVerificationCode(
            code = code,
            type = sessionData.type,
            token = sessionData.token,
            loginHash = sessionData.loginHash,
            mfaToken = sessionData.mfaToken
        ).execute()
    }
}
