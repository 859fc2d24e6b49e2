/*
 * Routes every protected-action OTP call to one of two injected ProtectedActionStateManager
 * delegates and adds no logic of its own. Each public method returns a new AXSPendingResult whose
 * block calls withManager, then executes the chosen delegate's matching pending result and returns
 * its value. The delegate is picked inside that block, not when the method is called. No state is
 * kept here, so a sequence such as startSession, requestOtp and submitVerificationCode reaches the
 * same delegate only while the web-login flag stays unchanged between calls.
 */
package com.belrelia.sdk.auth.managers.otp.actions

import com.belrelia.sdk.auth.managers.AXSVerifyOtpResponse
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.RequestOtpAttempt
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.ui.WebLoginManager
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * Registered with Koin as a single instance named ProtectedAction; the two delegates are resolved
 * by the qualifiers legacy and identity.
 */
@Single
@Named("ProtectedAction")
internal class ProtectedActionStateProviderImpl(
    @Named("legacy")
    private val legacy: ProtectedActionStateManager,
    @Named("identity")
    private val identity: ProtectedActionStateManager,
    private val webLoginManager: WebLoginManager,
) : ProtectedActionStateManager, OtpInteractionManager {
    override fun apiErrorsSupported(): AXSPendingResult<Boolean> {
        return AXSPendingResult {
            withManager { manager ->
                manager.apiErrorsSupported().execute()
            }
        }
    }

    // Uses the identity manager for web-login sessions, the legacy one otherwise.
    private suspend fun <T> withManager(block: suspend (ProtectedActionStateManager) -> T): T {
        // signedInViaWebLogin is checked on every call, so the choice follows the current sign-in
        // state rather than the state at construction.
        val manager = if (webLoginManager.signedInViaWebLogin()) {
            identity
        } else {
            legacy
        }
        // Any exception thrown by the delegate's execute passes straight out, because nothing here
        // catches it.
        return block(manager)
    }

    override fun startSession(
        type: AXSOtpType,
        hasExistingDevice: Boolean
    ): AXSPendingResult<ProtectedActionStateManager.SessionState> {
        return AXSPendingResult {
            withManager { manager ->
                manager.startSession(type, hasExistingDevice).execute()
            }
        }
    }

    override fun getSavedPhoneNumber(): AXSPendingResult<AXSAccountPhoneNumber?> {
        return AXSPendingResult {
            withManager { manager ->
                manager.getSavedPhoneNumber().execute()
            }
        }
    }

    override fun requestOtp(
        phoneNumber: OtpBaseContract.PhoneNumber,
        mode: AXSOtpMode
    ): AXSPendingResult<Unit> {
        return AXSPendingResult {
            withManager { manager ->
                manager.requestOtp(phoneNumber, mode).execute()
            }
        }
    }

    override fun resendOtp(): AXSPendingResult<Unit> {
        return AXSPendingResult {
            withManager { manager ->
                manager.resendOtp().execute()
            }
        }
    }

    /**
     * The code is forwarded exactly as given; any format or length check is left to the chosen
     * delegate.
     */
    override fun submitVerificationCode(code: String): AXSPendingResult<AXSVerifyOtpResponse> {
        return AXSPendingResult {
            withManager { manager ->
                manager.submitVerificationCode(code).execute()
            }
        }
    }

    /**
     * Only the currently selected delegate is cleared; the other one keeps whatever session state
     * it already holds.
     */
    override fun clear(): AXSPendingResult<Unit> {
        return AXSPendingResult {
            withManager { manager ->
                manager.clear().execute()
            }
        }
    }

    override fun getUsedPhoneNumber(): AXSPendingResult<RequestOtpAttempt?> {
        return AXSPendingResult {
            withManager { manager ->
                manager.getUsedPhoneNumber().execute()
            }
        }
    }

    override fun getResendState(): AXSPendingResult<OtpBaseContract.CodeSendingState> {
        return AXSPendingResult {
            withManager { manager ->
                manager.getResendState().execute()
            }
        }
    }
}
