/*
 * The states that the sign-in and sign-up screens react to, from an error or cancel through a
 * required step or notification setup to signed in or finished.
 */
package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget

/**
 * Where the legacy sign-in flow is, as the sign-in and sign-up screens follow it.
 */
sealed class AuthRoutingState {
    data class Error(val e: AXSSignInError) : AuthRoutingState()
    data object Cancelled : AuthRoutingState()
    data class StepRequired(val step: AXSAuthRequirementData) : AuthRoutingState()
    data class NotificationSetupRequired(val target: AxsOptInTarget) : AuthRoutingState()
    data class SignedIn(val user: AXSUserProfile, val loginType: AXSLoginType) : AuthRoutingState()
    data object BiometricConfirmationRequired : AuthRoutingState()
    /**
     * Unlike AuthResultContract.Message.FinishAuth, this response is non-null, so converting
     * between them needs a null case.
     */
    data class FinishAuth(val authResponse: AXSAuthResponse) : AuthRoutingState()
}
