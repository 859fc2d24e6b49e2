package com.belrelia.sdk.auth.state

import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * A finished sign-in: who signed in and how, and the steps still to show before the flow ends
 * (in order: the notifications setup, then the social log-in info).
 */
data class SignInResult(
    val profile: AXSUserProfile,
    val loginType: AXSLoginType,
    val clientId: Int,
    val additionalSteps: List<AdditionalStep> = emptyList(),
) {
    sealed class AdditionalStep {
        data object NotificationsSetup : AdditionalStep()
        data object SocialLoginInfo : AdditionalStep()
    }
}
