package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth.OtpAuthScreen
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth.OtpAuthViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpScreen
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph

/**
 * One-Time Password (OTP) navigation graph.
 *
 * Registers the OTP auth-entry and code-entry screens. Deep links, system UI
 * state and view model parameters use the defaults of [AxsNavigationGraph].
 */
class OtpNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // Each route type is bound to its view model type here, so changing either type
            // argument changes which view model this screen receives.
            screen<AXSAuthLegacyUI.Mfa.Otp.AuthEntry, OtpAuthViewModel>(screen = OtpAuthScreen)

            screen<AXSAuthLegacyUI.Mfa.Otp.Entry, OtpViewModel>(screen = OtpScreen)
        }
    }
}
