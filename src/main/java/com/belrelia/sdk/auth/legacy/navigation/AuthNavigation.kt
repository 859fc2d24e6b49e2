/*
 * Registers the legacy authentication destinations on a navigation graph builder, pairing each
 * route type from AXSAuthLegacyUI with its screen and view model type through the type arguments
 * of builder.screen. Four entry routes reuse one screen and view model, told apart only by the
 * parameters object each passes. The form screens take their system bar colors from the active
 * color scheme, while the remaining routes leave those arguments at the builder's defaults. After
 * every direct route is added, the MFA routes are attached through the same builder as a nested
 * subgraph.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavGraphBuilder

import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.AuthEntryScreen
import com.belrelia.sdk.auth.legacy.ui.gdpr.GdprAgreementScreen
import com.belrelia.sdk.auth.legacy.ui.login.LogInScreen
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordScreen
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleSignInScreen
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInScreen
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInScreen
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsScreen
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpScreen
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountScreen
import com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementViewModel
import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsViewModel
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpViewModel
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.theme.AxsColors


/**
 * Holds no state of its own; all of its work happens in the register override, using whatever
 * builder the caller supplies.
 */
class AuthNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        // The landing route uses fixed bar settings instead of the color scheme: the lambda
        // ignores its argument, keeps the status bar and bottom menu visible, asks for a non-light
        // status bar and paints the navigation bar AxsColors.blue800.
        builder.screen<AXSAuthLegacyUI.AuthLanding, AuthEntryViewModel>(
            screen = AuthEntryScreen,
            systemUiState = { _ ->
                SystemUiState(
                    hideStatusBar = false,
                    hideBottomMenu = false,
                    statusBarIsLight = false,
                    navigationBarColor = AxsColors.blue800
                )
            },
            parameters = authLandingParameters
        )

        // Uses the same screen, view model and bar settings as the landing route, with only
        // loginEntryParameters differing, so any change to the shared SystemUiState must be
        // repeated in all four entry blocks to keep them matching.
        builder.screen<AXSAuthLegacyUI.LoginEntry, AuthEntryViewModel>(
            screen = AuthEntryScreen,
            systemUiState = { _ ->
                SystemUiState(
                    hideStatusBar = false,
                    hideBottomMenu = false,
                    statusBarIsLight = false,
                    navigationBarColor = AxsColors.blue800
                )
            },
            parameters = loginEntryParameters
        )

        // The sign-up entry reuses AuthEntryScreen and AuthEntryViewModel, selected here by
        // signUpEntryParameters.
        builder.screen<AXSAuthLegacyUI.SignUpEntry, AuthEntryViewModel>(
            screen = AuthEntryScreen,
            systemUiState = { _ ->
                SystemUiState(
                    hideStatusBar = false,
                    hideBottomMenu = false,
                    statusBarIsLight = false,
                    navigationBarColor = AxsColors.blue800
                )
            },
            parameters = signUpEntryParameters
        )

        // The transfer claim entry follows the same pattern, passing transferClaimEntryParameters.
        builder.screen<AXSAuthLegacyUI.TransferClaimEntry, AuthEntryViewModel>(
            screen = AuthEntryScreen,
            systemUiState = { _ ->
                SystemUiState(
                    hideStatusBar = false,
                    hideBottomMenu = false,
                    statusBarIsLight = false,
                    navigationBarColor = AxsColors.blue800
                )
            },
            parameters = transferClaimEntryParameters
        )

        // The form screens build SystemUiState from the color scheme passed in, giving both the
        // status and navigation bars the surface color so they follow the theme. Fields not named
        // here keep SystemUiState's defaults.
        builder.screen<AXSAuthLegacyUI.LogIn, LogInViewModel>(
            screen = LogInScreen,
            systemUiState = { colorScheme ->
                SystemUiState(
                    statusBarColor = colorScheme.surface,
                    navigationBarColor = colorScheme.surface
                )
            }
        )

        // Uses the same surface-colored bars as log in.
        builder.screen<AXSAuthLegacyUI.SignUp, SignUpViewModel>(
            screen = SignUpScreen,
            systemUiState = { colorScheme ->
                SystemUiState(
                    statusBarColor = colorScheme.surface,
                    navigationBarColor = colorScheme.surface
                )
            }
        )

        // The route type is ResetPassword, while its screen and view model carry the
        // ForgotPassword names.
        builder.screen<AXSAuthLegacyUI.ResetPassword, ForgotPasswordViewModel>(
            screen = ForgotPasswordScreen,
            systemUiState = { colorScheme ->
                SystemUiState(
                    statusBarColor = colorScheme.surface,
                    navigationBarColor = colorScheme.surface
                )
            }
        )

        // Passes plusIdDetailsParameters but no systemUiState, so the bar settings come from the
        // default value of that argument.
        builder.screen<AXSAuthLegacyUI.PlusIdDetails, PlusIdDetailsViewModel>(
            screen = PlusIdDetailsScreen,
            parameters = plusIdDetailsParameters
        )

        // This route and the social sign-in and consent routes after it pass only the screen,
        // leaving both systemUiState and parameters at their defaults.
        builder.screen<AXSAuthLegacyUI.VerifyAccount, VerifyAccountViewModel>(screen = VerifyAccountScreen)

        builder.screen<AXSAuthLegacyUI.AppleSignIn, AppleSignInViewModel>(screen = AppleSignInScreen)

        builder.screen<AXSAuthLegacyUI.BlizzardSignIn, BlizzardSignInViewModel>(screen = BlizzardSignInScreen)

        builder.screen<AXSAuthLegacyUI.PlusIdSignIn, PlusIdSignInViewModel>(screen = PlusIdSignInScreen)

        // GDPR consent is the last direct route before the MFA subgraph is attached.
        builder.screen<AXSAuthLegacyUI.GdprAgreement, GDPRAgreementViewModel>(screen = GdprAgreementScreen)

        // MFA subgraph
        builder.subgraph(MfaNavigation())
    }
}
