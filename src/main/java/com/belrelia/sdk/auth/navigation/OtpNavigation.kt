/*
 * Adds the three OTP destinations (Entry, PhoneNumber and CodeVerification) to a navigation graph,
 * pairing each route type from AXSAuthUI.OtpUI with its screen and view model type. Only the Entry
 * destination forwards data from its route: the route's otpType is handed over as a Koin
 * parameter, while the other two destinations pass no parameters.
 */
package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpScreen
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberScreen
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeScreen
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

/**
 * OTP navigation graph.
 *
 * Registers Entry, PhoneNumber, and CodeVerification composable destinations for the OTP flow.
 */
class OtpNavigation : AxsNavigationGraph() {

    /**
     * Receives the caller's NavGraphBuilder and adds to it the destinations this graph owns.
     */
    override fun register(builder: NavGraphBuilder) {
        // Scoping to the builder lets each screen call register on the caller's graph.
        with(builder) {
            // ── Entry destination ─────────────────────────────────────────────────────
            screen<AXSAuthUI.OtpUI.Entry, OtpViewModel>(
                screen = OtpScreen,
                parameters = { parametersOf(it.otpType) },
            )

            // ── PhoneNumber destination ───────────────────────────────────────────────
            screen<AXSAuthUI.OtpUI.PhoneNumber, PhoneNumberViewModel>(
                screen = PhoneNumberScreen,
            )

            // ── CodeVerification destination ──────────────────────────────────────────
            screen<AXSAuthUI.OtpUI.CodeVerification, VerificationCodeViewModel>(
                screen = VerificationCodeScreen,
            )
        }
    }
}
