package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.ui.navigation.Navigator

/**
 * Opens the screen of a step a sign-in still needs; the screen it was asked from stays below it.
 * Each step's screen answers with the message that removes its requirement.
 */
fun handleAuthRequirement(navigator: Navigator, step: AXSAuthRequirementData) {
    navigator {
        when (step) {
            AXSAuthRequirementData.VerifyEmail -> navigate(AXSAuthLegacyUI.Mfa.UnverifiedEmailEntry)
            AXSAuthRequirementData.CorrectEmail -> navigate(AXSAuthUI.PartnerLogIn)
            AXSAuthRequirementData.MarketingConsent -> navigate(AXSAuthLegacyUI.GdprAgreement)
            AXSAuthRequirementData.Otp -> navigate(AXSAuthLegacyUI.Mfa.Otp.AuthEntry)
            AXSAuthRequirementData.UpdatePassword -> navigate(AXSAuthLegacyUI.Mfa.StalePassword)
            is AXSAuthRequirementData.PlusIdUserDetails -> navigate(AXSAuthLegacyUI.PlusIdDetails(step.user))
            AXSAuthRequirementData.Migration -> navigate(AXSAuthLegacyUI.VerifyAccount)
        }
    }
}
