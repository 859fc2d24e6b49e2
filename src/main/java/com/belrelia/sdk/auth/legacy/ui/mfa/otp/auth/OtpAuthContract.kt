package com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth

import com.belrelia.sdk.ui.base.UIEffect

/** MVI contract of the host that hands the pending sign-in to the one-time code step. */
object OtpAuthContract {
    sealed interface Effect : UIEffect {
        /** There is no sign-in in progress to verify. */
        data object AuthError : Effect
        data object GoToOtp : Effect
        data object GoBack : Effect
    }
}
