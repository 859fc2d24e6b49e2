/*
 * Fills the hooks of ProtectedActionOtpStateManager, with which it shares an OtpStateManager, for
 * the identity service. startSession builds the session data, the two internal calls send and
 * check codes through OtpVerificationManager, and getSavedPhoneNumber reads that manager's device
 * info. A restored session is copied from the verification manager's current OTP session, so a
 * code already pending there can still be checked.
 */
package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * The protected-action step-up of a web log-in: codes are sent and verified by the identity
 * service. A code sent less than an hour ago is still waiting in the cache, so its session is
 * restored.
 */
@Single(binds = [ProtectedActionStateManager::class])
@Named("identity")
internal class ProtectedActionIdentityStateManager(
    private val verificationManager: OtpVerificationManager,
    otpStateManager: OtpStateManager,
) : ProtectedActionOtpStateManager(otpStateManager) {

    override fun startSession(
        type: AXSOtpType,
        hasExistingDevice: Boolean
    ): AXSPendingResult<ProtectedActionStateManager.SessionState> = AXSPendingResult {
        // Any session already set on this manager is replaced either way. Only the verification
        // manager's pending code decides which state is reported.
        val sent = verificationManager.currentOtpSession
        if (sent != null) {
            setSession {
                // The pending code's token becomes the verificationId that verifyOtpInternal later
                // sends back. The type and hasExistingDevice come from this call, not from the
                // cache.
                ProtectedActionSessionData(
                    type = type,
                    hasExistingDevice = hasExistingDevice,
                    phoneNumber = OtpBaseContract.PhoneNumber(sent.phoneNumber),
                    mode = sent.mode,
                    verificationId = sent.token,
                )
            }
            Result.success(ProtectedActionStateManager.SessionState.ExistingSessionRestored)
        } else {
            setSession { ProtectedActionSessionData(type, hasExistingDevice) }
            Result.success(ProtectedActionStateManager.SessionState.NewSessionStarted)
        }
    }

    /** An account without a verified phone has none to show. */
    override fun getSavedPhoneNumber(): AXSPendingResult<AXSAccountPhoneNumber?> = AXSPendingResult {
        // A failed device-info call also ends as null here, not as a failure.
        Result.success(verificationManager.getDeviceInfo().execute().getOrNull())
    }

    /**
     * A number without an id is sent with an empty id.
     */
    override fun requestOtpInternal(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<String> = verificationManager.sendOtp(
        AXSAccountPhoneNumber(phoneNumber.id.orEmpty(), phoneNumber.countryCode, phoneNumber.number),
        mode,
    )

    override fun verifyOtpInternal(
        code: String,
        session: ProtectedActionSessionData
    ): AXSPendingResult<AXSVerifyOtpResponse> = AXSPendingResult {
        // A session without a verificationId sends an empty one. The service returns only the OTP
        // cookie, so no renewed token is passed on.
        verificationManager.verifyOtp(code, session.verificationId.orEmpty(), session.hasExistingDevice)
            .execute()
            .map { AXSVerifyOtpResponse(it, null) }
    }
}
