/*
 * Maps an OTP target to one of three OtpInteractionManager instances that Koin injects by
 * qualifier name. As a Koin factory, each injection gets a fresh provider.
 */
package com.belrelia.sdk.auth.ui.mfa.otp

import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory
internal class OtpManagerAuthProvider(
    @Named("ProtectedAction") private val protectedActionManager: OtpInteractionManager,
    @Named("ConfirmExistingPhoneNumber") private val changePhoneNumberManager: OtpInteractionManager,
    @Named("ConfirmNewPhoneNumber") private val confirmNewPhoneNumberManager: OtpInteractionManager
) : OtpManagerProvider {

    override fun invoke(target: AXSOtpTarget): OtpInteractionManager {
        return when (target) {
            // Auth has no manager of its own and shares the protected-action one. The when is
            // exhaustive, so a new enum value won't compile until it is mapped.
            AXSOtpTarget.Auth,
            AXSOtpTarget.ProtectedAction -> protectedActionManager
            AXSOtpTarget.ConfirmExistingPhoneNumber -> changePhoneNumberManager
            AXSOtpTarget.ConfirmNewPhoneNumber -> confirmNewPhoneNumberManager
        }
    }
}
