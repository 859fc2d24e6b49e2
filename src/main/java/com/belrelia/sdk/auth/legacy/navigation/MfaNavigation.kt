/*
 * Registers the legacy multi-factor authentication screens (unverified email entry, unverified
 * email and stale password) on a navigation graph builder, each keyed by an AXSAuthLegacyUI.Mfa
 * route type and paired with its view model, then nests the OTP graph beneath them.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.mfa.email.UnverifiedEmailScreen
import com.belrelia.sdk.auth.legacy.ui.mfa.email.UnverifiedEmailViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.email.entry.UnverifiedEmailEntryViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.email.entry.UnverifiedEmailEntryScreen
import com.belrelia.sdk.auth.legacy.ui.mfa.password.NewPasswordScreen
import com.belrelia.sdk.auth.legacy.ui.mfa.password.NewPasswordViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState

class MfaNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        builder.screen<AXSAuthLegacyUI.Mfa.UnverifiedEmailEntry, UnverifiedEmailEntryViewModel>(screen = UnverifiedEmailEntryScreen)
        builder.screen<AXSAuthLegacyUI.Mfa.UnverifiedEmail, UnverifiedEmailViewModel>(screen = UnverifiedEmailScreen)
        // Unlike the two routes above, this one also passes a system UI state: given the theme
        // colors, it sets both the status bar and the navigation bar to the background color.
        builder.screen<AXSAuthLegacyUI.Mfa.StalePassword, NewPasswordViewModel>(screen = NewPasswordScreen, systemUiState = { colors ->
            SystemUiState(
                statusBarColor = colors.background,
                navigationBarColor = colors.background
            )
        })
        // The OTP routes are not declared here; they come from a separate OtpNavigation graph
        // added to this builder as a subgraph.
        builder.subgraph(OtpNavigation())
    }
}
