/*
 * Picks the OTP manager for a flow. Each AXSOtpTarget maps to the OtpInteractionManager registered
 * under the Koin name that matches it, so screens can share one provider and still reach the state
 * kept for their own flow.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp

import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.ui.mfa.otp.AXSOtpTarget
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider

import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Single
internal class OtpManagerLegacyProvider(
    @Named("Auth") private val authLegacyManager: OtpInteractionManager,
    @Named("ProtectedAction") private val protectedActionManager: OtpInteractionManager,
    @Named("ConfirmExistingPhoneNumber") private val changePhoneNumberManager: OtpInteractionManager,
    @Named("ConfirmNewPhoneNumber") private val confirmNewPhoneNumberManager: OtpInteractionManager,
) : OtpManagerProvider {
    /**
     * As an expression, the when must cover every target, so a new target will not compile until
     * it is mapped here.
     */
    override fun invoke(target: AXSOtpTarget): OtpInteractionManager =
        when (target) {
            AXSOtpTarget.Auth -> authLegacyManager
            AXSOtpTarget.ProtectedAction -> protectedActionManager
            // This target uses the manager named "ConfirmExistingPhoneNumber", even though the
            // field is called changePhoneNumberManager.
            AXSOtpTarget.ConfirmExistingPhoneNumber -> changePhoneNumberManager
            AXSOtpTarget.ConfirmNewPhoneNumber -> confirmNewPhoneNumberManager
        }
}
