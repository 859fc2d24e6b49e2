/*
 * Fills the same ProtectedActionOtpStateManager hooks as the identity variant, but restores only
 * from its own active session and reads everything through MfaManager and ProfileManager. The
 * access token is looked up again on every send and every verify. If the user signs out between
 * the two, the verify fails as unauthorized without a request.
 */
package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.MfaManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * The protected-action step-up of a legacy sign-in: codes are sent and verified by the auth
 * service with the user's access token, and the code's MFA token ties the two calls together.
 */
@Single(binds = [ProtectedActionOtpStateManager::class, ProtectedActionStateManager::class])
@Named("legacy")
internal class ProtectedActionLegacyStateManager(
    private val mfaManager: MfaManager,
    otpStateManager: OtpStateManager,
    private val profileManager: ProfileManager,
) : ProtectedActionOtpStateManager(otpStateManager) {

    /** A session for the same action is kept, so a code already sent can still be entered. */
    override fun startSession(
        type: AXSOtpType,
        hasExistingDevice: Boolean
    ): AXSPendingResult<ProtectedActionStateManager.SessionState> = AXSPendingResult {
        val current = activeSession.value
        // Restoring needs the same action and a code already sent. A session for type A with
        // verificationId "t" is kept on startSession(A), even when hasExistingDevice differs.
        // startSession(B), or a session with no code sent yet, is replaced.
        if (current != null && current.type == type && current.verificationId != null) {
            Result.success(ProtectedActionStateManager.SessionState.ExistingSessionRestored)
        } else {
            setSession { ProtectedActionSessionData(type, hasExistingDevice) }
            Result.success(ProtectedActionStateManager.SessionState.NewSessionStarted)
        }
    }

    override fun getSavedPhoneNumber(): AXSPendingResult<AXSAccountPhoneNumber?> = AXSPendingResult {
        // Unlike the identity variant, a failed status call is passed on as a failure.
        mfaManager.getAccountValidationStatus().execute().map { it.phoneNumber }
    }

    override fun requestOtpInternal(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<String> = AXSPendingResult {
        val token = profileManager.profile?.token ?: return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
        // A response without an MFA token yields an empty string.
        mfaManager.requestOtp(phoneNumber.number, mode, phoneNumber.countryCode, phoneNumber.id, token)
            .execute()
            .map { it.mfaToken.orEmpty() }
    }

    override fun verifyOtpInternal(
        code: String,
        session: ProtectedActionSessionData
    ): AXSPendingResult<AXSVerifyOtpResponse> = AXSPendingResult {
        val token = profileManager.profile?.token ?: return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
        // The session's verificationId is passed as is, null included.
        mfaManager.submitVerificationCode(code, session.type, token, session.verificationId).execute()
    }
}
