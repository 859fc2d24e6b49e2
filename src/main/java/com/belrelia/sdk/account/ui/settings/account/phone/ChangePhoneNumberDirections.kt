/*
 * Builds the navigation targets for the phone change flow, each wrapping one navigate call in
 * navDirection. The screen picks one of them for each effect it receives.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.ui.navigation.NavDirections

class ChangePhoneNumberDirections : NavDirections() {
    fun deviceVerificationMethod() = navDirection {
        navigate(AXSAccountUI.ChangePhoneNumberUI.CurrentDeviceVerification)
    }

    fun emailVerification() = navDirection {
        navigate(AXSAccountUI.ChangePhoneNumberUI.EmailVerification)
    }

    fun requestOtpForCurrentPhoneNumber() = navDirection {
        navigate(AXSAccountUI.ChangePhoneNumberUI.PhoneVerification)
    }

    /**
     * The code verification and new phone number entry reuse the auth module's OtpUI screens,
     * while the first three targets are account screens.
     */
    fun verifyOtp() = navDirection {
        navigate(AXSAuthUI.OtpUI.CodeVerification)
    }

    fun requestOtpForNewPhoneNumber() = navDirection {
        navigate(AXSAuthUI.OtpUI.PhoneNumber)
    }
}
