/*
 * Supplies the log-in screen's navigation actions: each method returns a controller-taking
 * function, built with navDirection, that navigates to the sign-up or password-reset destination.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections

internal class LogInDirections: NavDirections() {

    fun signUp(): (AxsNavHostController) -> Unit = navDirection {
        navigate(AXSAuthLegacyUI.SignUp)
    }

    fun forgotPassword(): (AxsNavHostController) -> Unit = navDirection {
        navigate(AXSAuthLegacyUI.ResetPassword)
    }
}
