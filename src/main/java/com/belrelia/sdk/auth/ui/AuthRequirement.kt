package com.belrelia.sdk.auth.ui

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.state.SignInResult
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.ui.navigation.Navigator

/** Opens the screen of a step a sign-in still needs; the log-in screen stays below it. */
fun handleAuthRequirement(navigator: Navigator, step: SignInResult.AdditionalStep) {
    navigator {
        when (step) {
            SignInResult.AdditionalStep.NotificationsSetup -> navigate(AXSAuthUI.NotificationsSetup(AxsOptInTarget.SignIn))
            SignInResult.AdditionalStep.SocialLoginInfo -> navigate(AXSAuthUI.PartnerLogIn)
        }
    }
}
