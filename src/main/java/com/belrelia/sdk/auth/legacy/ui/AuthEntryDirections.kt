/*
 * Builds the navigation actions for the auth entry screen: each method returns a function that,
 * given an AxsNavHostController, navigates to one legacy auth destination.
 */
package com.belrelia.sdk.auth.legacy.ui

import androidx.navigation.navOptions

import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections

public class AuthEntryDirections: NavDirections() {
    public fun login(): (AxsNavHostController) -> Unit = navDirection {
        navigate(AXSAuthLegacyUI.LogIn,
            navOptions {
                // An inclusive popUpTo removes LoginEntry and everything above it, so the entry
                // screen is not left beneath LogIn on the back stack.
                popUpTo(AXSAuthLegacyUI.LoginEntry) { inclusive = true }
            })
    }

    public fun signUp(): (AxsNavHostController) -> Unit = navDirection {
        navigate(AXSAuthLegacyUI.SignUp,
            navOptions {
                popUpTo(AXSAuthLegacyUI.SignUpEntry) { inclusive = true }
            })
    }

    public fun appleLogin(): (AxsNavHostController) -> Unit = navDirection {
        navigate(AXSAuthLegacyUI.AppleSignIn,)
    }
}
