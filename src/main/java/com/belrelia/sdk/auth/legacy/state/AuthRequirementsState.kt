package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse

/**
 * Where a sign-in in progress stands: a requirement still to be met, or all met.
 */
sealed class AuthRequirementsState {
    data class PendingRequirement(val requirement: AXSAuthRequirementData) : AuthRequirementsState()

    data class AllRequirementsPassed(val authResponse: AXSAuthResponse?) : AuthRequirementsState()
}
